/*
 * Routes named requests from native C++ code to Java platform features and returns every answer as
 * a string. callPlatformFunc compares functionName against fixed names and reads jsonContent as
 * JSON, plain text or not at all, depending on the branch. Branches that return nothing, and names
 * that match nothing, fall through to "". callCinterfaceFunc goes the other way, calling the
 * native CcallbackPlatformFunc and returning its result. Many branches dereference the static
 * mContext, so it must be assigned before those names are called.
 */
package com.sg.melvono.platform;

import android.os.Environment;
import android.util.Log;

import com.sg.melvono.game.SGBaseActivity;
import com.sg.melvono.util.ContextConfigure;
import com.sg.melvono.util.MessageDialog;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class Platform_android {
	/**
	 * Starts as null; startPay, exitGame, runOnGLThread and the other instance calls go through it
	 * and throw NullPointerException while it is unset.
	 */
	public static SGBaseActivity mContext = null;
	public static String PAY_FLAG = null;
	/**
	 * Shared static result of the last native call, reset to "" at the start of each
	 * callCinterfaceFunc so the posted branches return "".
	 */
	static String ccallStringRet = "";
	
	//供c++调用的接口...
	public static String callPlatformFunc(String functionName, final String jsonContent){
		// A null functionName throws NullPointerException here, before any branch runs.
		if(functionName.equals("openSinaWeibo")){
			SGBaseActivity.openSinaWeibo();
		}else if (functionName.equals("openTencentWeibo")) {
			SGBaseActivity.openTencentWeibo();
		}else if (functionName.equals("openUmengFeedback")) {
			SGBaseActivity.openUmengFeedback();
		}else if (functionName.equals("openUmengShare")) {
			try {
				// Malformed JSON is caught below and only logged, so the share does not open; a
				// missing key is passed on as null.
				JSONObject jsonObj = new JSONObject(jsonContent);
				String messageInfo = null;
				String imgPath = null;
				if (jsonObj.has("messageInfo")) {
					messageInfo = jsonObj.getString("messageInfo");
				}
				if (jsonObj.has("imgPath")) {
					imgPath = jsonObj.getString("imgPath");
				}
				SGBaseActivity.openUmengShare(messageInfo, imgPath);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if (functionName.equals("startPay")) {
			mContext.startPay(jsonContent);
		}else if (functionName.equals("showMessage")) {
			SGBaseActivity.showMessage(jsonContent);
		}else if (functionName.equals("showDialog")) {
			// The dialog is built on the UI thread, so this returns "ok" before it shows, and a
			// JSON error inside it is only logged and never reaches the caller.
			Runnable runThread = new Runnable() {
				@Override
				public void run() {
					try {
						JSONObject jsonObj = new JSONObject(jsonContent);
						String title = null;
						String content = null;
						String btn = null;
						if (jsonObj.has("title")) {
							title = jsonObj.getString("title");
						}
						if (jsonObj.has("content")) {
							content = jsonObj.getString("content");
						}
						if (jsonObj.has("btn")) {
							btn = jsonObj.getString("btn");
						}
						MessageDialog.showDialog(title, content, btn);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			};
			ContextConfigure.getActivity().runOnUiThread(runThread);
		
			return "ok";
		} else if( functionName.equals("getMacAdress")){
			return SGBaseActivity.getMacAddress();
		} else if( functionName.equals("getVersion")){
			return SGBaseActivity.getVersion();
		} else if( functionName.equals("getVersionNumber")){
			return SGBaseActivity.getVersionNumber();
		} else if( functionName.equals("getChannel")){
			return SGBaseActivity.getChannel();
		} else if (functionName.equals("initImmob")){
		} else if( functionName.equals("showImmob")){
			SGBaseActivity.showImmob();
		} else if( functionName.equals("getImmobCoin")){
			SGBaseActivity.getImmobCoin();
		} else if( functionName.equals("showTapjoy")){
		} else if( functionName.equals("phone") ){
			SGBaseActivity.phone(jsonContent);
			
		} else if (functionName.equals("getIMEI")) {
			return SGBaseActivity.getIMEI();
		
		} else if( functionName.equals("getPhoneModel") ){
			return SGBaseActivity.getPhoneModel();
		} else if (functionName.equals("getUmengState")){
			return SGBaseActivity.getUmengMobclickAgent(jsonContent);
		} else if (functionName.equals("getApkSign")){
			return SGBaseActivity.getApkSign();
		} else if (functionName.equals("openUrl")){
			SGBaseActivity.openUrl(jsonContent);
			
		} else if(functionName.equals("postSysaddTime")){
			Log.e("sysAddtime", "当前恢复时间为:"+jsonContent);
			mContext.postSysaddTime(jsonContent);
			
		}else if(functionName.equals("getScreenShotPath")){
			// Builds a path under external storage with a trailing slash and creates the directory
			// tree if needed; the path is returned whether or not mkdirs succeeds.
			String path = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/fish3_photo/";
			File destDir = new File(path);
			if (!destDir.exists()) {
				destDir.mkdirs();
			}
			
			return path;
		}else if(functionName.equals("openMore")){
			mContext.openMore();
			
		} else if(functionName.equals("exitGame")){
			mContext.exitGame();
			
		} else if( functionName.equals("getSwitchValue") ){
			// Here jsonContent is a plain key, not JSON; each boolean switch returns "1" when true
			// and otherwise reaches the final "0", which also answers unknown keys.
			String switchInfo = jsonContent;
			if( switchInfo.equals("checkSDCard") ){
				if( Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))  
					return "1";
			} else if( switchInfo.equals("isNetwork")){
				if( SGBaseActivity.isNetwork())
					return "1";
			} else if( switchInfo.equals("isShowWaiLian")){
				if(ContextConfigure.ISWAILIAN)
					return "1";
			} else if( switchInfo.equals("isShowActCode")){
				if(ContextConfigure.ISACTCODE)
					return "1";
				
			} else if( switchInfo.equals("isShowAliPay")){
				if( ContextConfigure.ISALIPAY)
					return "1";
				
			} else if( switchInfo.equals("isCanNetLogic")){
				if( ContextConfigure.isCanNetLogic)
					return "1";
				
			} else if( switchInfo.equals("getVersionFlag")){
				return mContext.getVersionFlag();
			}
			 else if( switchInfo.equals("isForcePay")){
				if( ContextConfigure.ISFORCEPAY)
					return "1";
			} else if( switchInfo.equals("isShowMore")){
				if( ContextConfigure.ISMORE)
					return "1";
			} else if( switchInfo.equals("isDKPlatformOpen")){
				if( ContextConfigure.DKPlatform_APP_OPEN)
					return "1";
			} else if( switchInfo.equals("getUserType")){
				// The first true flag wins, so with isYidong and isDianXin both set the result is
				// "yidong"; with none set it is "other".
				if( ContextConfigure.isYidong)
					return "yidong";
				else if( ContextConfigure.isDianXin)
					return "dianxin";
				else if( ContextConfigure.isLianTong)
					return "liantong";
				return "other";
			} else if( switchInfo.equals("isShowGuanfang")){
				if( ContextConfigure.ISGUANFANG)
					return "1";
			} else if( switchInfo.equals("isMusicEnabled")){
				if( mContext.isMusicEnabled() )
					return "1";
				
			} else if( switchInfo.equals("isHeYouXi")){
				if( ContextConfigure.ISJIDINEED)
					return "1";
			}
			
			return "0";
			
		} else if( functionName.equals("loadWorldRank") ){
			mContext.loadWorldRank(jsonContent);
		} else if (functionName.equals("getPayString")){
			return mContext.getPayString();
		} else if (functionName.equals("getGameId")){
			return ""+ContextConfigure.GAMEID;
		} else if (functionName.equals("getGoodsInfo")){
			// Each GOODS_INFO row becomes an object of its first 14 columns, keyed by its row
			// index as a string, for example {"0":{...},"1":{...}}. A JSONException leaves a
			// partly filled object, which is still returned.
			JSONObject js = new JSONObject();
			try{
				for(int i = 0 ; i < ContextConfigure.GOODS_INFO.length ; i++){
					JSONObject jsValue = new JSONObject();
					jsValue.put("feeName",ContextConfigure.GOODS_INFO[i][0]);
					jsValue.put("fee",ContextConfigure.GOODS_INFO[i][1]);
					jsValue.put("feeOrder",ContextConfigure.GOODS_INFO[i][2]);
					jsValue.put("flag",ContextConfigure.GOODS_INFO[i][3]);
					jsValue.put("coin",ContextConfigure.GOODS_INFO[i][4]);
					jsValue.put("diamaond",ContextConfigure.GOODS_INFO[i][5]);
					jsValue.put("charge",ContextConfigure.GOODS_INFO[i][6]);
					jsValue.put("absord",ContextConfigure.GOODS_INFO[i][7]);
					jsValue.put("coinAdd",ContextConfigure.GOODS_INFO[i][8]);
					jsValue.put("fireAdd",ContextConfigure.GOODS_INFO[i][9]);
					jsValue.put("reserveplane",ContextConfigure.GOODS_INFO[i][10]);
					jsValue.put("wingman",ContextConfigure.GOODS_INFO[i][11]);
					jsValue.put("shield",ContextConfigure.GOODS_INFO[i][12]);
					jsValue.put("superBomb",ContextConfigure.GOODS_INFO[i][13]);
					js.put(""+i, jsValue);
				}
			}catch(JSONException e){
			e.printStackTrace();
		}
		Log.d("js===================", js.toString());
		return js.toString();	
		} else if(functionName.equals("startVibrator")){
			mContext.startVibrator();
		} else if(functionName.equals("postIsGaming")){
			mContext.postIsGaming(jsonContent);
		} else if(functionName.equals("copyText")){
			mContext.copyText(jsonContent);
		} else if(functionName.equals("doSdkLogin")){
			mContext.doSdkLogin();
		}
		
		
		// Action branches and unknown names both return "", so the caller cannot tell them apart.
		return "";
		
	}
	
	//供java调用的接口...
	public static native String CcallbackPlatformFunc(String functionName, String param);
	
	/**
	 * The three payment callbacks are posted to the GL thread; their native result is dropped, and
	 * "" is returned at once.
	 */
	public static String callCinterfaceFunc(final String functionName, final String param){
		ccallStringRet = "";
		if("payCallBack" == functionName){
			mContext.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					CcallbackPlatformFunc(functionName, param);		
				}
			});
		}else if("payFailedCallback" == functionName){
			mContext.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					CcallbackPlatformFunc(functionName, param);		
				}
			});
		}else if("payColorGiftCallback" == functionName){
			mContext.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					CcallbackPlatformFunc(functionName, param);		
				}
			});
		}else {
			// Any other name runs the native call on the calling thread, and its result is
			// returned.
			ccallStringRet = CcallbackPlatformFunc(functionName, param);
		}
		Log.e("callCinterfaceFunc", functionName+"------"+ccallStringRet);
		return ccallStringRet;
	}
	
	
}
