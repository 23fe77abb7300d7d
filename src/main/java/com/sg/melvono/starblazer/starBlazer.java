/*
 * Sets up and runs the game's main activity. Before the base activity's onCreate runs, it fills
 * the shared ContextConfigure statics with payment switches, a goods table and per-channel pay
 * codes, all of which later code indexes by the same purchase number. It then optionally binds a
 * PushService through a Messenger and initialises the carrier billing SDK and DKPlatform.
 * DKPlatform's game init starts only after DKPlatform's init callback reports code 5001. Purchases
 * arrive through heYouXiPay as an index and are billed on the UI thread. Results go back to native
 * code through Platform_android.callCinterfaceFunc, and successful orders are recorded on a
 * background thread.
 */
package com.sg.melvono.starblazer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import cn.cmgame.billing.api.GameInterface;

import com.duoku.platform.single.DKPlatform;
import com.duoku.platform.single.DKPlatformSettings;
import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.sg.melvono.game.SGBaseActivity;
import com.sg.melvono.platform.Platform_android;
import com.sg.melvono.util.Connection;
import com.sg.melvono.util.ContextConfigure;
import com.sg.melvono.util.FirstTimeLoad;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

public class starBlazer extends SGBaseActivity {
	/**
	 * Messenger to the bound PushService. It is static, so every instance of this activity shares
	 * it. It is null until onServiceConnected and again after onServiceDisconnected.
	 */
	static Messenger mPushService = null;
	/**
	 * True only between onServiceConnected and either onServiceDisconnected or the unbind in
	 * onStop; onStop checks it so the unbind runs once.
	 */
	boolean mBound;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Every ContextConfigure field is assigned before super.onCreate below, so the base
		// activity starts with this game's values.
		ContextConfigure.isCanNetLogic = true;
		ContextConfigure.isNetWorkPush = true;
		ContextConfigure.ISUMENGPUSHOPEN = true;
		ContextConfigure.GAMEID = 42;
		ContextConfigure.DIANXIN_CHANNEL="${DIANXIN_CHANNEL}";
		// 是否短代支付
		ContextConfigure.ISSMSPAY = true;
		ContextConfigure.ISALIPAY = false;
		ContextConfigure.ISLIANTONGPAY = true;
		ContextConfigure.ISWOPAY = true;
		ContextConfigure.ISDIANXINPAY = true;
		ContextConfigure.ISAIYOUXIPAY = true;
		ContextConfigure.ISYIDONGPAY = true;
		ContextConfigure.ISWAILIAN = false;
		ContextConfigure.ISGUANFANG = true;
		ContextConfigure.ISPHONE = false;
		ContextConfigure.ISAUTOUPDATE = false;
		ContextConfigure.ISJIDINEED = true; //基地专属

		// 商品信息
		ContextConfigure.GOODS_NUM = new int[] { 20, 85, 220, 450, 850, 1300,
				0, 150 };
		// GOODS_NUM, GOODS_NAME, GOODS_PRICES and GOODS_PAY_PRICES are parallel arrays of eight
		// entries, and so are the pay-code arrays chosen here. For example, index 2 selects 220,
		// "220钻石", price 20 and pay-code entry 2 together, so all of them must keep the same
		// order.
		ContextConfigure.GOODS_NAME = new String[] { "20钻石", "85钻石", "220钻石",
				"450钻石", "850钻石", "1300钻石", "福袋", "超值礼包" };
		ContextConfigure.GOODS_PRICES = new float[] { 2, 8, 20, 39, 69, 99, 0.1f,
				15 };
		// Each row is built from the three arrays above, so those must be assigned first. Column 0
		// is the name, column 1 the price as text (2f becomes "2.0") and column 5 the item count.
		// The remaining columns are fixed strings that differ only in the last two rows.
		ContextConfigure.GOODS_INFO = new String[][] {
				{ ContextConfigure.GOODS_NAME[0],
						String.valueOf(ContextConfigure.GOODS_PRICES[0]), " ",
						"1", "0",
						String.valueOf(ContextConfigure.GOODS_NUM[0]), "0",
						"0", "0", "0", "0", "0", "0", "0" },
				{ ContextConfigure.GOODS_NAME[1],
						String.valueOf(ContextConfigure.GOODS_PRICES[1]), " ",
						"1", "0",
						String.valueOf(ContextConfigure.GOODS_NUM[1]), "0",
						"0", "0", "0", "0", "0", "0", "0" },
				{ ContextConfigure.GOODS_NAME[2],
						String.valueOf(ContextConfigure.GOODS_PRICES[2]), " ",
						"1", "0",
						String.valueOf(ContextConfigure.GOODS_NUM[2]), "0",
						"0", "0", "0", "0", "0", "0", "0" },
				{ ContextConfigure.GOODS_NAME[3],
						String.valueOf(ContextConfigure.GOODS_PRICES[3]), " ",
						"1", "0",
						String.valueOf(ContextConfigure.GOODS_NUM[3]), "0",
						"0", "0", "0", "0", "0", "0", "0" },
				{ ContextConfigure.GOODS_NAME[4],
						String.valueOf(ContextConfigure.GOODS_PRICES[4]), " ",
						"1", "0",
						String.valueOf(ContextConfigure.GOODS_NUM[4]), "0",
						"0", "0", "0", "0", "0", "0", "0" },
				{ ContextConfigure.GOODS_NAME[5],
						String.valueOf(ContextConfigure.GOODS_PRICES[5]), " ",
						"1", "0",
						String.valueOf(ContextConfigure.GOODS_NUM[5]), "0",
						"0", "0", "0", "0", "0", "0", "0" },
				{ ContextConfigure.GOODS_NAME[6],
						String.valueOf(ContextConfigure.GOODS_PRICES[6]), " ",
						"2", "0",
						String.valueOf(ContextConfigure.GOODS_NUM[6]), "1",
						"1", "1", "1", "1", "0", "0", "0" },
				{ ContextConfigure.GOODS_NAME[7],
						String.valueOf(ContextConfigure.GOODS_PRICES[7]), " ",
						"3", "0",
						String.valueOf(ContextConfigure.GOODS_NUM[7]), "0",
						"0", "0", "0", "2", "0", "5", "5" } };
		// Holds the same prices as GOODS_PRICES, written as plain strings: String.valueOf on the
		// float would give "2.0" rather than "2".
		ContextConfigure.GOODS_PAY_PRICES = new String[]{ "2", "8", "20", "39",  "69", "99", "0.1", "15" };
		
			//mm 支付
		ContextConfigure.MM_APPID="YOUR_MM_APPID";
		ContextConfigure.MM_APPKEY="YOUR_MM_APPKEY";
		// ISJIDINEED is set to true above, so the eight-entry list is the one assigned here.
		// heYouXiPay indexes MM_PAYCODE by buyTag, so this array must reach every index the game
		// passes.
		if(!ContextConfigure.ISJIDINEED)
		{
			ContextConfigure.MM_PAYCODE=new String[]{"30000817670101","30000817670102","30000817670103",
					"30000817670104","30000817670105","30000817670106",
					"30000817670107","30000817670108","30000817670109",
					"30000817670110","30000817670111","30000817670112",
					"30000817670113","30000817670115"};
		}
		else
		{
			ContextConfigure.MM_PAYCODE=new String[]{"001","002","003"," "," "," ","","004"};
		}
			//电信支付	
		ContextConfigure.DIANXIN_PAYCODE=new String[]{"FC04E7875D6F3602E0430100007FEBD2","FC04E7875D703602E0430100007FEBD2","FC04E7875D713602E0430100007FEBD2"," "," "," "," ","FC41BBF646683B23E0430100007F136F"};
		//爱游戏支付
		ContextConfigure.DIANXIN_AIYOUXI_PAYCODE=new String[]{"5039418","5039419","5039420"," "," "," "," ","5039421"};
		//联通支付
		ContextConfigure.WO_NUMBER = new String[] {  "001", "002", "003",  " ", " ", " ", " ", "004"};	
		ContextConfigure.GAME_NAME="星星战机";
		// isMyPush is not set in this method, so its value comes from ContextConfigure.
		// BIND_AUTO_CREATE starts the service if it is not running, and mConnection fills
		// mPushService later, asynchronously.
		if (ContextConfigure.isMyPush) {
			Intent i= new Intent("com.sg.melvono.starblazer.action.MY_PUSH");
			sendBroadcast(i); 
            bindService(new Intent(this, PushService.class), mConnection, Context.BIND_AUTO_CREATE);  
        }
		super.onCreate(savedInstanceState);

		// GameInterface.initializeApp runs only when both isYidong and ISJIDINEED are true.
		// heYouXiPay and isMusicEnabled call into the same GameInterface.
		if (ContextConfigure.isYidong) {
			if (ContextConfigure.ISJIDINEED) {
				GameInterface.initializeApp(this);
			}
		}
		// Parses the JSON reply and reads function_code. A missing key or malformed text throws
		// and is only logged, and initAds is then skipped.
		IDKSDKCallBack initcompletelistener = new IDKSDKCallBack() {
					
			@Override
			public void onResponse(String paramString) {
					Log.d("GameMainActivity", paramString);
			
					JSONObject mJSONObject;
					try {
						mJSONObject = new JSONObject(paramString);
						int mFunctionCode = mJSONObject.getInt("function_code");
						// 5001: SDK initialised successfully
						if (mFunctionCode == 5001) {
							initAds();
						}
			
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
		};	
		// Initialises DKPlatform in basic mode; the listener above decides whether the follow-up
		// game init runs.
		DKPlatform.getInstance().init(this, false, DKPlatformSettings.SdkMode.SDK_BASIC, null,
				null, initcompletelistener);
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		// The config chooser asks for RGB 5-6-5 with no alpha, a 16-bit depth buffer and an 8-bit
		// stencil buffer.
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// starBlazer should create stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return glSurfaceView;
	}

	@Override
	public void exitGame() {
		// Runs the DKPlatform exit call on the UI thread. Only its callback finishes the activity
		// and kills the process, and it does so for any response string.
		Runnable exit = new Runnable() {
			@Override
			public void run() {
				DKPlatform.getInstance().bdgameExit(starBlazer.this, new IDKSDKCallBack() {
					@Override
					public void onResponse(String paramString) {
						starBlazer.this.finish();
						android.os.Process.killProcess(android.os.Process
								.myPid());
					}
				});
			}
		};
		this.runOnUiThread(exit);
	}

	@Override
	public void openMore() {
		// Opens the fixed web page in whatever app handles ACTION_VIEW, using the inherited
		// activity field.
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setData(Uri.parse("http://wapgame.189.cn"));
		activity.startActivity(intent);
	}

	@Override
	public void postIsGaming(String isGaming) {
		Log.e("isGaming", isGaming);
		// isGaming must be an integer string; it travels as arg1 of MSG_GETISGAMING. A failed send
		// is caught and only logged.
		if (ContextConfigure.isMyPush) {
			Message msg = Message.obtain(null, PushService.MSG_GETISGAMING,
					Integer.parseInt(isGaming), 0);
			try {
				mPushService.send(msg);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}
	 
	    /**
	     * Keeps mPushService and mBound in step with the binding, clearing both when the service
	     * connection drops.
	     */
	    private ServiceConnection mConnection = new ServiceConnection() {
	        public void onServiceConnected(ComponentName className, IBinder service) {
	            mPushService = new Messenger(service);
	            mBound = true;
	        }

	        public void onServiceDisconnected(ComponentName name) {
	            mPushService = null;
	            mBound = false;
	        }
	    };
	    /**
	     * Unbinds only while bound and then clears mBound, so a repeated onStop does not unbind
	     * twice.
	     */
	    @Override
	    protected void onStop() {  
	        // Unbind from the service  
	        if (mBound) {  
	            unbindService(mConnection);  
	            mBound = false;  
	        }  
	        super.onStop();  

	    }  
	@Override
	protected void onDestroy() {
		// Sends the same MY_PUSH broadcast that onCreate sends, then stops DKPlatform's floating
		// service before the base activity is destroyed.
		Intent intent = new Intent("com.sg.melvono.starblazer.action.MY_PUSH");
		sendBroadcast(intent);
		DKPlatform.getInstance().stopSuspenstionService(starBlazer.this);
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Statistics resume after super.onResume and pause after super.onPause, so DKPlatform's
		// tracking follows the activity's foreground time.
		DKPlatform.getInstance().resumeBaiduMobileStatistic(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		DKPlatform.getInstance().pauseBaiduMobileStatistic(this);
	}

	/**
	 * Called only from the init listener once function_code is 5001; its own callback just logs.
	 */
	private void initAds() {
		DKPlatform.getInstance().bdgameInit(this, new IDKSDKCallBack() {
			@Override
			public void onResponse(String paramString) {
				Log.d("GameMainActivity", "bggameInit success");
			}
		});
	}
	/**
	 * Forwards a pause to DKPlatform and only logs the reply.
	 */
	private void pauseGame() {
			DKPlatform.getInstance().bdgamePause(activity, new IDKSDKCallBack() {
				
				@Override
				public void onResponse(String paramString) {
					Log.d("GameMainActivity", "bggamePause success");
				}
			});
	}

	@Override
	public void heYouXiPay(String feedOrder) {
		Log.d("支付：：","和游戏支付");
		Log.d("支付::::","java支付接口被调用,标识号:"+feedOrder);
		// feedOrder must be a decimal index into the goods arrays; for example, "1" selects 85
		// diamonds at price 8. The index is stored in the shared buyTag, and the billing callback
		// reads that field again when the result arrives.
		ContextConfigure.buyTag = Integer.valueOf(feedOrder);
		Runnable showpay = new Runnable() {
			public void run() {
				// MM_PAYCODE[buyTag] picks the charge code sent to doBilling. With the list
				// assigned in onCreate, index 1 gives "002".
				GameInterface.doBilling(ContextConfigure.getActivity(),
						2, 2, ContextConfigure.MM_PAYCODE[ContextConfigure.buyTag],
						null, new GameInterface.IPayCallback() {
							public void onResult(int resultCode,
									String billingIndex, Object obj) {
								String result = "";
								switch (resultCode) {
								// 1: success, 2: failure, otherwise cancelled
								case 1:
									result = "购买道具：[" + billingIndex + "] 成功！";
									Log.d("GameInterface",
											"当前索引值为"+ContextConfigure.buyTag);
									// 当日移动支付累计金额, startPay 以此判断 80 元限额
									FirstTimeLoad.saveTodayCost(FirstTimeLoad.getTodayCost()
											+ ContextConfigure.GOODS_PRICES[ContextConfigure.buyTag]);
									// Native code is told of success first, with payID as the
									// index string and payType "mobile". Recording the order and
									// committing coins then run on a new thread, so this callback
									// does not wait for them.
									JSONObject js = new JSONObject();
									try {
										js.put("payID", ContextConfigure.buyTag+"");
										js.put("payType", "mobile");
										Platform_android.callCinterfaceFunc("payCallBack", js.toString());
									} catch (JSONException e) {
										e.printStackTrace();
									}
									Runnable recordOrder = new Runnable() {
										public void run() {
											try {
												// Records the order with the count, price and name
												// at buyTag, passing 31 and 1 as given.
												// commitCoinInformation runs only if the insert does
												// not throw.
												Connection.insertNewOrderInfo(
														Connection.getOutTradeNo(),
														ContextConfigure.GOODS_NUM[ContextConfigure.buyTag],
														ContextConfigure.GOODS_PRICES[ContextConfigure.buyTag],
														ContextConfigure.GOODS_NAME[ContextConfigure.buyTag],
														31, 1);
												Connection
														.commitCoinInformation(1);
											} catch (Exception ex) {
												ex.printStackTrace();
											}
										}
									};
									new Thread(recordOrder).start();
									break;
								case 2:
									result = "购买道具：[" + billingIndex + "] 失败！";
									// Failure and cancellation both send payFailedCallback with an
									// empty argument, so native code gets the same signal for
									// either; only the log text differs.
									Platform_android.callCinterfaceFunc("payFailedCallback", "");
									break;
								default:
									result = "购买道具：[" + billingIndex + "] 取消！";
									Platform_android.callCinterfaceFunc("payFailedCallback", "");
									break;
								}
								Log.e("GameInterface.doBilling","支付结果:" + result);
							}
						});
			}
		};
		activity.runOnUiThread(showpay);
	}
	
	@Override
	public boolean isMusicEnabled() {
		// Defaults to true. Only when ISJIDINEED is set does the billing SDK's music setting
		// decide the result, and the SDK is queried twice, once for the log.
		boolean musicIsEnable = true;
		if (ContextConfigure.ISJIDINEED) {
			Log.e("isMusicEnabled", "isMusicEnabled:" + GameInterface.isMusicEnabled());
			musicIsEnable = GameInterface.isMusicEnabled();
		}
		return musicIsEnable;
	}
}
