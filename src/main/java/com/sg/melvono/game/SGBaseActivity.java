/*
 * Hosts the native game library in a Cocos2d-x activity and gives the native side static and
 * instance methods for payment, toasts, clipboard, device details, links and update checks.
 * onCreate stores the instance in the static activity field, which the static helpers and the
 * handler dereference, so they must not run before it. onCreate also fills ContextConfigure with
 * carrier flags, version, channel and signing key before any pay call reads them. startPay picks a
 * payment route from the carrier flags, the item price and the day's spend, and reports results
 * through Platform_android.callCinterfaceFunc with payCallBack or payFailedCallback. Work started
 * on other threads reaches the UI thread through runOnUiThread or the static handler.
 */
package com.sg.melvono.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.util.Log;
import android.widget.Toast;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.egame.terminal.sdk.log.EgameAgent;

import com.sg.melvono.alipay.AliHandel;
import com.sg.melvono.alipay.Constant;
import com.sg.melvono.alipay.MobileSecurePayHelper;
import com.sg.melvono.alipay.MobileSecurePayer;
import com.sg.melvono.platform.Platform_android;
import com.sg.melvono.util.Connection;
import com.sg.melvono.util.ContextConfigure;
import com.sg.melvono.util.DBUtil;
import com.sg.melvono.util.FirstTimeLoad;
import com.sg.melvono.util.MessageDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.social.UMSocialService;
import com.umeng.fb.FeedbackAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;
import com.unicom.dcLoader.Utils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class SGBaseActivity extends Cocos2dxActivity
{
	static {
		// Runs once when the class is initialised, so the native library is loaded before onCreate
		// or any native call runs.
		System.loadLibrary("game");
	}
	public static final int NOPUSH_CODE = -11;
	/**
	 * Written by showMessage and read later by the handler's code 0, so a second showMessage
	 * before the handler runs replaces the first text.
	 */
	private static String messageToDisplay = "";
	private static String shareMessageInfo = "";
	private static String shareImgPath = "";
	/**
	 * Set by copyText and trimmed by the handler's code 4 when it goes to the clipboard.
	 */
	private static String copyContent = "";
	/**
	 * Holds the most recently created instance, set in onCreate; static helpers read it, so they
	 * must only be called after onCreate has run.
	 */
	public static Activity activity = null ;
	/**
	 * Built in a static initialiser, so it binds to the looper of the thread that initialises the
	 * class; each handled code reads a static field its sender set just before posting.
	 */
	private static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				((SGBaseActivity) activity).showRealMessage(messageToDisplay);
			} else if (msg.what == 1 || msg.what == 2) {
			} else if (msg.what == 3) {
			}else if(msg.what == 4){
				// Uses the android.text ClipboardManager, whose setText takes a CharSequence.
				ClipboardManager cmb = (ClipboardManager) ContextConfigure.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);     
				cmb.setText(copyContent.trim());
				((SGBaseActivity) activity).showRealMessage("已复制到剪切板") ;  
			}
		};
	};
	public static UMSocialService mController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Published first because steps below, such as getPackageManager and Connection.getSign,
		// go through the static field.
		activity = this ;

		// Carrier detection runs only with SMS pay on; otherwise the carrier flags keep their
		// ContextConfigure values, which still steer the Egame init below and the routing in
		// startPay.
		if (ContextConfigure.ISSMSPAY)
			initPayStyle();

		Platform_android.mContext = this;
		if (ContextConfigure.ISUMENGPUSHOPEN) {
			PushAgent mPushAgent = PushAgent.getInstance(this);
			mPushAgent.enable();
			mPushAgent.onAppStart();
			String device_token = UmengRegistrar.getRegistrationId(this);
			// A null registration id is simply not logged; push is enabled either way.
			if (device_token != null) {
				Log.d("Device Token=======>", device_token);
			}

		}
		// Refreshing online config lets the later getUmengMobclickAgent reads see the update keys;
		// with isCanNetLogic false those reads all return empty strings.
		if (ContextConfigure.isCanNetLogic) {
			MobclickAgent.setDebugMode( true );
			MobclickAgent.updateOnlineConfig(this);
		}

		// The same isDianXin and ISAIYOUXIPAY pair gates EgameAgent in onPause and onResume, so
		// init and session calls stay matched.
		if (ContextConfigure.isDianXin) {
			if (ContextConfigure.ISAIYOUXIPAY) {
				EgamePay.init(this); // 爱游戏支付调用初始化接口
			}
		}
		if (ContextConfigure.isYidong) {

		}
		DBUtil db = new DBUtil();
		// The order table is created once; later launches find it and skip this step.
		if (!db.tabbleIsExist(db.TABLE_NAME_ORDER_NEW)) {
			db.initNewOrderDB();
		}
		// On a failed lookup the version becomes an empty string, so a non-empty newupdate value
		// later makes Float.valueOf throw and jumps to the outer catch, skipping update and
		// feedback.
		try {
			PackageInfo info = activity.getPackageManager().getPackageInfo(
					this.getContext().getPackageName(), 0);
			String version = info.versionName;
			String pakageName = info.packageName;
			Log.e("JgetVersion", "version :" + version);
			Log.e("pakageName", "pakageName :" + pakageName);
			ContextConfigure.CLIENT_VERSION = version;
			ContextConfigure.pakageName = pakageName;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
			ContextConfigure.CLIENT_VERSION = "";
		}
		try {
			ApplicationInfo applicationInfo = activity.getPackageManager()
					.getApplicationInfo(this.getContext().getPackageName(),
							PackageManager.GET_META_DATA);
			// A missing UMENG_CHANNEL key or a failed lookup gives a single space rather than an
			// empty string; when metaData is null CHANNEL is left as it was.
			if (applicationInfo != null && applicationInfo.metaData != null) {
				Object o = applicationInfo.metaData.get("UMENG_CHANNEL");
				if (o == null) {
					ContextConfigure.CHANNEL = " ";
				} else {
					String channnel = o.toString();
					Log.e("UMENG_CHANNEL", "UMENG_CHANNEL :" + channnel);
					ContextConfigure.CHANNEL = channnel;
				}
			}
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
			ContextConfigure.CHANNEL = " ";
		}

		// Stores Connection's key string derived from the app signature; getApkSign hands it to
		// native code.
		ContextConfigure.publicKeyMD5 = Connection.getPublicKey(Connection
				.getSign(activity));
		// 友盟更新

		try{
			String switcher = getUmengMobclickAgent("newupdate");
			Log.e("switcher","switcher"+switcher);
			boolean isUpdate = false;
			// The remote newupdate value turns updating on when it is the larger number, for
			// example installed 1.2 and newupdate 1.3 gives 1.2 < 1.3; a version with two dots
			// such as 1.2.3 cannot parse as a float and throws into the outer catch.
			if(switcher!=null && !switcher.equals("")&&Float.valueOf(ContextConfigure.CLIENT_VERSION) < Float.valueOf(switcher)){
				isUpdate = true;
			}

			// updateway picks the route: 90123 runs the server check on a thread, umeng asks for
			// an optional update, forceupdate forces one; a forceupdate key for this version set
			// to open takes priority over the first two.
			if (ContextConfigure.ISAUTOUPDATE||isUpdate){
				String updateway = getUmengMobclickAgent("updateway");
				String forceupdate = getUmengMobclickAgent("forceupdate"+ContextConfigure.CLIENT_VERSION);
				if(updateway.equals("90123")&&!forceupdate.equals("open")){
					try {
						// The server check uses the network, so it runs on its own thread;
						// onDestroy interrupts it if it was created.
						updateAppThread = new Thread(updateAppTask);
						updateAppThread.start();
					} catch (Exception e) {
					}
				}
				else if (updateway.equals("umeng")&&!forceupdate.equals("open")) {
					UmengUpdateAgent.setDeltaUpdate(true);
					UmengUpdateAgent.update(this);
				}
				else if(updateway.equals("forceupdate")||forceupdate.equals("open")){
					UmengUpdateAgent.setDeltaUpdate(true);
					UmengUpdateAgent.update(this);
					UmengUpdateAgent
							.setDialogListener(new UmengDialogButtonListener() {
								@Override
								public void onClick(int status) {
									// Status 6 from the update dialog finishes the activity; every
									// other status leaves it running.
									switch (status) {
										case 6:
											activity.finish();
											break;
										default:
											break;
									}
								}
							});

					UmengUpdateAgent.forceUpdate(this);
				}
			}
			// 友盟意见反馈
			if (ContextConfigure.isCanNetLogic) {
				// Feedback sync also depends on isCanNetLogic, matching the analytics calls above.
				FeedbackAgent agent = new FeedbackAgent(this);
				agent.sync();
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * Vibrates for 500 ms through the system vibrator service.
	 */
	public void startVibrator() {
		Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		vibrator.vibrate(500);
	}



	// 通过SIM卡接口来判断运营商
	private void initPayStyle() {
		// Reads the IMSI and matches its leading digits against fixed prefixes to set one carrier
		// flag; the first flag also needs ISYIDONGPAY, and a null IMSI, such as with no SIM, sets
		// none.
		TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = telManager.getSubscriberId();
		if (imsi != null) {
			if (imsi.startsWith("46000") || imsi.startsWith("46002")|| imsi.startsWith("46007")) {
				//移动用户
				if(ContextConfigure.ISYIDONGPAY)
					ContextConfigure.isYidong = true;

			} else if (imsi.startsWith("46001") || imsi.startsWith("46006")) {
				//联通用户
				ContextConfigure.isLianTong = true;

			} else if (imsi.startsWith("46003")) {
				//电信用户
				ContextConfigure.isDianXin = true;

			}
		}

	}

	



	// 返回运行环境
	public static Activity getActivity() {
		return activity;
	}

	// 支付接口供c++
	public void startPay(String inpCode) {
		Log.d("支付::::", "java支付接口被调用,标识号:"+inpCode);
		// Integer.valueOf throws on a non-numeric code, and the value indexes GOODS_PRICES,
		// GOODS_NAME and the pay-code arrays, so it must lie within their length.
		ContextConfigure.buyTag = Integer.valueOf(inpCode);
		// Free mode skips every SDK and reports success at once with payType ltwomsg, the type the
		// Utils success path also sends.
		if (ContextConfigure.isNoFee) {
			JSONObject js = new JSONObject();
			try {
				js.put("payID", "" + ContextConfigure.buyTag);
				js.put("payType", "ltwomsg");
				Platform_android.callCinterfaceFunc("payCallBack",
						js.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {

			// 获取手机号码
			if (ContextConfigure.PHONE_NUMBER == null
					|| ContextConfigure.PHONE_NUMBER.equals("")) {
				// Native code is asked only while no number is cached; a null, empty or -1 reply
				// leaves PHONE_NUMBER empty and uses the client version as PAY_MESSAGE, so the
				// next pay asks again.
				String phoneNumber = Platform_android.callCinterfaceFunc(
						"getPhoneNumber", "");
				if (phoneNumber != null && !phoneNumber.equals("")
						&& !phoneNumber.equals("-1")) {
					ContextConfigure.PHONE_NUMBER = phoneNumber;
					ContextConfigure.PAY_MESSAGE = phoneNumber;
				} else {
					ContextConfigure.PHONE_NUMBER = "" ;
					ContextConfigure.PAY_MESSAGE = ContextConfigure.CLIENT_VERSION;
				}
			} // 获取手机号
			// When FirstTimeLoad reports a first load, the stored cost is set to 0 before the
			// limit check below reads getTodayCost.
			if (ContextConfigure.isYidong&&FirstTimeLoad.isFirstTimeLoad()) {
				FirstTimeLoad.saveTodayLog();
				FirstTimeLoad.saveTodayCost(0);
			}

			// Routing runs on the UI thread through the static activity; inpCode is captured from
			// the enclosing call.
			Runnable showpay = new Runnable() {
				public void run() {
					try {
						//移动支付
						if (ContextConfigure.isYidong&&ContextConfigure.GOODS_PRICES[ContextConfigure.buyTag] <= 30f&&FirstTimeLoad.getTodayCost()+ContextConfigure.GOODS_PRICES[ContextConfigure.buyTag] <= 80f) {
							if(ContextConfigure.ISJIDINEED){
								heYouXiPay(inpCode);
							}

						} else if (ContextConfigure.ISDIANXINPAY && ContextConfigure.isDianXin&&ContextConfigure.GOODS_PRICES[ContextConfigure.buyTag] <= 30f) {
							if (ContextConfigure.ISAIYOUXIPAY) {
								HashMap<String, String> payParams = new HashMap<String, String>();
								payParams.put("toolsAlias",ContextConfigure.DIANXIN_AIYOUXI_PAYCODE[ContextConfigure.buyTag]);
								payParams.put("toolsDesc", ContextConfigure.GOODS_NAME[ContextConfigure.buyTag]);
								EgamePay.pay(activity, payParams,new EgamePayListener() {
									@Override
									public void paySuccess(Map params) {
										Log.d("EgamePayListener",
												"当前索引值为"
														+ ContextConfigure.buyTag);
										JSONObject js = new JSONObject();
										try {
											js.put("payID",
													"" + ContextConfigure.buyTag);
											js.put("payType", "aiyouxi");
											js.put("flag",Platform_android.PAY_FLAG);
											// Native code is told of success before the order is
											// recorded, so the reward does not wait on the
											// network.
											Platform_android.callCinterfaceFunc("payCallBack",js.toString());
										} catch (JSONException e) {
											e.printStackTrace();
										}

										// 记录数据到后台
										Runnable recordOrder = new Runnable() {
											public void run() {
												try {
													// buyTag is read when this thread runs, so a new
													// startPay between success and this point changes
													// what is recorded; the 25 here and the 30 in the
													// Utils route are the only differing arguments.
													Connection
															.insertNewOrderInfo(Connection
																			.getOutTradeNo(),
																	ContextConfigure.GOODS_NUM[ContextConfigure.buyTag],ContextConfigure.GOODS_PRICES[ContextConfigure.buyTag],ContextConfigure.GOODS_NAME[ContextConfigure.buyTag], 25,1);
													Connection.commitCoinInformation(1); // 充值成功，记录充值信息
												} catch (Exception ex) {
													ex.printStackTrace();
												}
											}
										};
										new Thread(recordOrder).start();
									}

									@Override
									public void payFailed(Map params,
														  int errorInt) {
										Log.e("EgamePayListener", "支付失败:"
												+ errorInt);
										// Failure and cancel both send payFailedCallback with an
										// empty argument, so native code cannot tell them apart.
										Platform_android
												.callCinterfaceFunc("payFailedCallback",
														"");
									}

									@Override
									public void payCancel(Map params) {
										Log.e("EgamePayListener", "用户点击取消!");
										Platform_android
												.callCinterfaceFunc("payFailedCallback",
														"");
									}
								});

							}

						} else if (ContextConfigure.ISLIANTONGPAY && ContextConfigure.isLianTong&&ContextConfigure.GOODS_PRICES[ContextConfigure.buyTag] <= 30f) {
							// pFlag 1 reports success and records the order, 2 offers another
							// method or a retry toast, 3 only reports failure; any other value
							// does nothing.
							Utils.getInstances().pay(
									ContextConfigure.getActivity(),
									ContextConfigure.WO_NUMBER[ContextConfigure.buyTag],
									new Utils.UnipayPayResultListener() {
										@Override
										public void PayResult(String pCode,
															  int pFlag,
															  int pErrorCode,
															  String pErrorDesc) {
											if (pFlag == 1) {
												Log.d("", "当前索引值为"
														+ ContextConfigure.buyTag);
												JSONObject js = new JSONObject();
												try {
													js.put("payID", ""
															+ ContextConfigure.buyTag);
													js.put("payType", "ltwomsg");
													Platform_android
															.callCinterfaceFunc(
																	"payCallBack",
																	js.toString());
												} catch (JSONException e) {
													e.printStackTrace();
												}
												// 记录数据到后台
												Runnable recordOrder = new Runnable() {
													public void run() {
														try {
															Connection
																	.insertNewOrderInfo(
																			Connection
																					.getOutTradeNo(),
																			ContextConfigure.GOODS_NUM[ContextConfigure.buyTag],ContextConfigure.GOODS_PRICES[ContextConfigure.buyTag],ContextConfigure.GOODS_NAME[ContextConfigure.buyTag], 30,1);
															Connection
																	.commitCoinInformation(1); // 充值成功，记录充值信息
														} catch (Exception ex) {
															ex.printStackTrace();
														}
													}
												};
												new Thread(recordOrder).start();
											} else if (pFlag == 2) {
												// The other-method dialog needs ISALIPAY and a live
												// network; it is posted to the UI thread through
												// runOnUiThread.
												if (ContextConfigure.ISALIPAY
														&& Connection
																.isNetworkAvailable(activity)) {
													Runnable RunThread = new Runnable() {
														public void run() {
															MessageDialog
																	.showDialog(
																			"",
																			"支付失败，是否选择其他支付?",
																			MessageDialog.TYPE_PAY_OTHER_WAY);
														}
													};
													ContextConfigure
															.getActivity()
															.runOnUiThread(
																	RunThread);
												} else {
													// Uses the static showMessage path, which goes
													// through the handler's code 0.
													showMessage("支付失败，请重试");
													// 如果支付失败，回调，此参数为固定参数
													Platform_android
															.callCinterfaceFunc(
																	"payFailedCallback",
																	"");

												}

											} else if (pFlag == 3) {
												Platform_android
														.callCinterfaceFunc(
																"payFailedCallback",
																"");

											}
										 }
									 }
							);// 查询支付结果

						}
						// 其他支付
						else if (ContextConfigure.ISALIPAY) {
							aliPay();
						} else {
							// 如果未检测到SIM卡，则提示客户未插入相应运营商的SIM卡

							if (ContextConfigure.isDianXin && ContextConfigure.ISDIANXINPAY == false) {
								showRealMessage("抱歉，暂时不支持电信卡支付！");
								Platform_android.callCinterfaceFunc("payFailedCallback",
										"");
							} else if (ContextConfigure.isLianTong && ContextConfigure.ISLIANTONGPAY == false) {
								showRealMessage("抱歉，暂时不支持联通卡支付！");
								Platform_android.callCinterfaceFunc("payFailedCallback",
										"");
							} else {
								showRealMessage("未检测到设备内有可支付的SIM卡！");
								Platform_android.callCinterfaceFunc("payFailedCallback",
										"");
							}

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			// Posted through the static activity, so the most recently created instance runs it.
			activity.runOnUiThread(showpay);
		}

	}

	/**
	 * Builds the order string for buyTag, signs it, URL-encodes the signature and appends it with
	 * the sign type, then passes it to MobileSecurePayer with an AliHandel that receives the
	 * result; detectMobile_sp runs first on the UI thread.
	 */
	public  static void  aliPay()
	{
		Runnable showpay = new Runnable() {
			public void run() {
				MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(
						activity);
				mspHelper.detectMobile_sp();
				try {
					String orderInfo = Constant
							.getOrderInfo(ContextConfigure.buyTag);
					String signType = Constant.getSignType();
					String strsign = Constant.sign(signType, orderInfo);// 对完整的信息进行签名
					// The one-argument encode uses the platform default charset, which is UTF-8 on
					// Android.
					strsign = URLEncoder.encode(strsign);
					// Result has the form orderInfo&sign="signature"&signType, with the signature
					// already URL-encoded.
					final String strMsp = orderInfo + "&sign=\"" + strsign
							+ "\"&" + Constant.getSignType();
					// 创建支付对象
					MobileSecurePayer msp = new MobileSecurePayer();
					// 处理支付结果的handle
					msp.pay(strMsp, new AliHandel(),
							1, SGBaseActivity.activity);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		};
		activity.runOnUiThread(showpay);
	}


	public  void  heYouXiPay(String inpCode){

	};

	// 是否启用背景音乐
	public boolean isMusicEnabled() {
		return true;
	}



	// 显示接口的实现
	private void showRealMessage(String str) {
		// Posts the toast through activity's UI thread, so it can be called from SDK callbacks and
		// worker threads; toast errors are only logged.
		Runnable showToast = new Runnable() {
			public void run() {
				try {
					Toast.makeText(activity, str, Toast.LENGTH_LONG)
							.show();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		};
		activity.runOnUiThread(showToast);
	}

	/**
	 * Static form for callers without an instance: stores the text and posts code 0 with no delay,
	 * and the handler then casts activity and calls showRealMessage.
	 */
	public static void showMessage(String str) {
		messageToDisplay = str;
		mHandler.sendEmptyMessageDelayed(0, 0);
	}

	public static String getMacAddress() {
		return Connection.getMacAddress(activity);
	}

	public static boolean isNetwork() {
		// With net logic disabled this reports no network without asking Connection.
		if (!ContextConfigure.isCanNetLogic) {
			return false;
		}
		return Connection.isNetworkAvailable(activity);
	}

	public static String getIMEI() {
		return Connection.getImei();
	}

	public static void getImmobCoin() {
		mHandler.sendEmptyMessageDelayed(1, 0);
	}

	public static String getPhoneModel() {

		// A null model becomes an empty string, so native callers never receive null.
		String model = Build.MODEL;
		if (model == null) {
			model = "";
		}

		return model;
	}

	/**
	 * Returns the online config value for key, or an empty string without querying when
	 * isCanNetLogic is false.
	 */
	public static String getUmengMobclickAgent(String key) {
		String str = "";
		if (ContextConfigure.isCanNetLogic) {
			str = MobclickAgent.getConfigParams(activity, key);
			Log.e("getUmengMobclickAgent", key+" = "+str);
		}

		return str;
	}

	// 客户端版本号
	public static String getVersion() {
		// One fixed channel value gets an empty string; otherwise version 1.2 and channel abc give
		// V1.2<abc>, and a missing channel gives V1.2< >.
		if (ContextConfigure.CHANNEL.equals("huaweiyz")) {
			return "";
		} else {
			return "V" + ContextConfigure.CLIENT_VERSION + "<"
					+ ContextConfigure.CHANNEL + ">";
		}

	}

	// 客户端版本号
	public static String getVersionNumber() {

		return ContextConfigure.CLIENT_VERSION;
	}

	public static String getChannel() {

		return ContextConfigure.CHANNEL;
	}

	public static String getApkSign() {
		String sign = ContextConfigure.publicKeyMD5;
		// A null key becomes an empty string before it reaches native code.
		if (sign == null) {
			sign = "";
		}
		Log.e("getApkSign:", sign);
		return sign;
	}

	public static void showImmob() {
	}



	/**
	 * 腾讯微博
	 */

	public static void openTencentWeibo() {
		Uri uri = Uri.parse("http://t.qq.com/examplestudio");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(intent);
	}

	public static void openSinaWeibo() {
		Uri uri = Uri.parse("http://weibo.com/examplestudio");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(intent);
	}

	/**
	 * Killing the process right after finish discards all static state, including activity and
	 * ContextConfigure values, so the next launch starts again from onCreate.
	 */
	public void exitGame() {
		finish() ;
		android.os.Process.killProcess(android.os.Process.myPid()); 
	}
	
	public static void openUrl(String url) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		getActivity().startActivity(i);
	}

	public static void phone(String phoneNumber) {
		// Does nothing while ISPHONE is false; otherwise ACTION_DIAL opens the dialer with the
		// number filled in, which needs no call permission, and a failure to start it is only
		// logged.
		if (ContextConfigure.ISPHONE==false) {

			return ;

		} else if (ContextConfigure.ISPHONE) {
			String str = "tel:" + phoneNumber;

			Intent phnoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(str));
			try {         
				activity.startActivity(phnoneIntent); 
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void openUmengFeedback() {
		Log.e("feedback", "feedback");

		// Uses the static activity as the context for the feedback screen.
		FeedbackAgent agent = new FeedbackAgent(activity);
		agent.startFeedbackActivity();
	}

	public void postSysaddTime(String countDown){

	}

	public void postIsGaming(String isGaming){

	}


	public void copyText(String conten){
		// Stores the text and posts code 4; the handler writes it to the clipboard and shows a
		// confirmation toast.
		copyContent = conten;
		mHandler.sendEmptyMessageDelayed(4, 0);
	}

	public static void openUmengShare(String messageInfo, String imgPath) {
		shareMessageInfo = messageInfo;
		shareImgPath = imgPath;
		mHandler.sendEmptyMessageDelayed(3, 0);
	}

	public void openMore() {

	}

	public void doSdkLogin() {

	}

	public String getVersionFlag() {
		return "-1";
	}

	public void loadWorldRank(String string){

	}

	public String getPayString(){

		return "" ;
	}


	/**
	 * Created only on the server-check update route in onCreate; onDestroy interrupts it when set.
	 */
	Thread updateAppThread;
	/**
	 * Written by updateAppTask on its worker thread and read by getVersionAction after
	 * runOnUiThread posts it.
	 */
	String updateDesc;
	/**
	 * Expects a reply split on #: field 0 the version, 1 the text for country CN, 2 the text for
	 * other countries, 3 the download URL; with installed 1.2 and reply 1.3#A#B#link on a CN
	 * device, updateDesc becomes A, UpdateGame_Url becomes link, and the dialog is posted.
	 */
	Runnable updateAppTask = new Runnable() {
		@Override
		public void run() {
			try {
				String Url = "https://www.examplestudio.example/appVersion.aspx?appid="
						+ ContextConfigure.GAMEID;
				String versionInfo = Connection.getString(Url);
				// A null or empty reply ends the check with no dialog.
				if ((versionInfo == null) || (versionInfo.length() <= 0))
					return;
				String[] temArray = versionInfo.split("#");
				// A non-numeric field 0 throws, and the catch below ends the check with no dialog.
				if ((temArray[0] != null)
						&& (Float.valueOf(temArray[0]).floatValue() > Float
						.valueOf(ContextConfigure.CLIENT_VERSION)
						.floatValue())) {
					if(getResources().getConfiguration().locale.getCountry().equals("CN")){
						if (temArray.length > 1)
							updateDesc = temArray[1];
					}else{
						if (temArray.length > 2)
							updateDesc = temArray[2];
					}

					if (temArray.length > 3) {
						ContextConfigure.UpdateGame_Url = temArray[3];
					}
					// A reply with fewer than four fields leaves any earlier UpdateGame_Url in
					// place, and the dialog is shown only when that URL is non-empty.
					if ((ContextConfigure.UpdateGame_Url != null)
							&& (!ContextConfigure.UpdateGame_Url.equals(""))) {
						activity.runOnUiThread(getVersionAction);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Runs on the UI thread and builds the message from the update_version string resource
	 * followed by updateDesc.
	 */
	Runnable getVersionAction = new Runnable() {
		public void run() {
			MessageDialog.showDialog(
					getString(R.string.updateversion),
					getString(R.string.update_version)
							+ updateDesc, MessageDialog.TYPE_NEW_VERSION);
		}
	};

	protected void onDestroy() {
		super.onDestroy();
		try {
			// interrupt only sets the thread's interrupt flag; the task's code does not check it,
			// so a run already in progress goes on.
			if (updateAppThread != null) {
				updateAppThread.interrupt();
				updateAppTask = null;
			}
		} catch (Exception err) {
			Log.e(getClass().getName(), "delThread app err", err);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses analytics and Egame sessions under the same flags onResume uses, so the pause and
		// resume calls stay paired.
		if (ContextConfigure.isCanNetLogic) {
			MobclickAgent.onPause(this);
		}

		if (ContextConfigure.isDianXin && ContextConfigure.ISAIYOUXIPAY) {
			EgameAgent.onPause(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (ContextConfigure.isCanNetLogic) {
			MobclickAgent.onResume(this);
		}
		if (ContextConfigure.isDianXin && ContextConfigure.ISAIYOUXIPAY) {
			EgameAgent.onResume(this);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mController != null) {
		}
	}
}
