/*
 * Wraps two carrier payment SDKs behind one lazily created instance and reports each result to the
 * game's native side through Platform_android.callCinterfaceFunc. initDianxin must run before
 * doPayDianxin, because it stores the activity and initializes EgamePay. Both pay paths set the
 * shared ContextConfigure.Is_Paying flag while a purchase is open, and every callback clears it.
 * Both read ContextConfigure.buyTag as the index into the goods arrays, so buyTag must be set
 * before a pay call and stay fixed until the callback's work ends. On success they send a
 * payID/payType JSON message and record the order on a background thread.
 */
package com.sg.melvono.game;

import android.app.Activity;
import android.util.Log;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.sg.melvono.platform.Platform_android;
import com.sg.melvono.util.Connection;
import com.sg.melvono.util.ContextConfigure;
import com.sg.melvono.util.MessageDialog;
import com.unicom.dcLoader.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayUtil {
	private Activity mActivity;
	private static PayUtil instance;

	private PayUtil() {
		System.out.println(System.currentTimeMillis());
	}

	/**
	 * Creates the instance on the first call; later calls return that same object.
	 */
	public static PayUtil getInstance() {
		if (instance == null) {
			instance = new PayUtil();
		}
		return instance;
	}

	public void initDianxin(Activity act) {
		Log.e("==SGBaseActivity==PayUtil==", "==PayUtil==初始化电信egame==initDianxin==");
		mActivity = act;
		EgamePay.init(mActivity);
	}

	/**
	 * The SDK is handed ContextConfigure.getActivity() and the product code payid; act is used
	 * only for the network check after a failure.
	 */
	public void doPayLiangTong(final Activity act, String payid) {
		Log.e("==SGBaseActivity==PayUtil==", "==PayUtil==联通支付==doPayLiangTong==payid==" + payid);
		ContextConfigure.Is_Paying = true;
		Utils.getInstances().pay(ContextConfigure.getActivity(), payid, new Utils.UnipayPayResultListener() {

			@Override
			public void PayResult(String pCode, int pFlag, int pErrorCode, String pErrorDesc) {
				ContextConfigure.Is_Paying = false;
				// pFlag 1 counts as success, and 2 or 3 as failure. Any other flag only clears
				// Is_Paying and sends nothing to the game.
				if (pFlag == 1) {
					Log.d("", "当前索引值为" + ContextConfigure.buyTag);
					JSONObject js = new JSONObject();
					try {
						// payID is buyTag as a string, so buyTag 3 gives
						// {"payID":"3","payType":"ltwomsg"}.
						js.put("payID", ContextConfigure.buyTag + "");
						js.put("payType", "ltwomsg");
						Platform_android.callCinterfaceFunc("payCallBack", js.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The record runs on its own thread, so the callback does not wait on
					// Connection. buyTag is read when the thread runs, and an exception is only
					// printed, so the game has already been told of the purchase either way.
					Runnable recordOrder = new Runnable()
					{
						public void run() {
							try {
								Connection.insertNewOrderInfo(Connection.getOutTradeNo(), ContextConfigure.GOODS_NUM[ContextConfigure.buyTag],
										ContextConfigure.GOODS_PRICES[ContextConfigure.buyTag], ContextConfigure.GOODS_NAME[ContextConfigure.buyTag], 30, 1);

								Connection.commitCoinInformation(1);
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					};
					new Thread(recordOrder).start();

				} else {
					// If ISALIPAY is set and the network is up, the player is offered another
					// payment way. Otherwise the game gets payFailedCallback.
					if (pFlag == 2 || pFlag == 3) {
						/* 支付失败，询问是否选择其他支付 */
						if (ContextConfigure.ISALIPAY && Connection.isNetworkAvailable(act)) {
							Runnable RunThread = new Runnable() {
								public void run() {
									MessageDialog.showDialog("", "支付失败，是否选择其他支付?", MessageDialog.TYPE_PAY_OTHER_WAY);
								}
							};
							// Android views may only be touched on the UI thread, and the SDK
							// callback is not assumed to run there.
							ContextConfigure.getActivity().runOnUiThread(RunThread);
						} else {
							Platform_android.callCinterfaceFunc("payFailedCallback", "");
						}
					}
				}
			}
		});

	}

	/**
	 * payid is only logged; the item sent to EgamePay is the DIANXIN_AIYOUXI_PAYCODE entry at
	 * buyTag.
	 */
	public void doPayDianxin(Activity act, String payid) {
		Log.e("==SGBaseActivity==PayUtil==", "==PayUtil==电信支付==doPayDianxin==payid==" + payid);
		ContextConfigure.Is_Paying = true;
		HashMap<String, String> payParams = new HashMap<String, String>();
		payParams.put("toolsAlias", ContextConfigure.DIANXIN_AIYOUXI_PAYCODE[ContextConfigure.buyTag]);
		EgamePay.pay(act, payParams, new EgamePayListener() {
			@Override
			public void paySuccess(Map params) {
				Log.d("EgamePayListener", "当前索引值为" + ContextConfigure.buyTag);
				ContextConfigure.Is_Paying = false;
				JSONObject js = new JSONObject();
				try {
					js.put("payID", ContextConfigure.buyTag + "");
					js.put("payType", "aiyouxi");
					Platform_android.callCinterfaceFunc("payCallBack", js.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Runnable recordOrder = new Runnable()
				{
					public void run() {
						try {
							Connection.insertNewOrderInfo(Connection.getOutTradeNo(), ContextConfigure.GOODS_NUM[ContextConfigure.buyTag],
									ContextConfigure.GOODS_PRICES[ContextConfigure.buyTag], ContextConfigure.GOODS_NAME[ContextConfigure.buyTag], 25, 1);

							Connection.commitCoinInformation(1);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				};
				new Thread(recordOrder).start();
			}

			@Override
			public void payFailed(Map params, int errorInt) {
				Log.e("EgamePayListener", "支付失败:" + errorInt);
				ContextConfigure.Is_Paying = false;
				Platform_android.callCinterfaceFunc("payFailedCallback", "");
			}

			@Override
			public void payCancel(Map params) {
				// Cancel always reports payFailedCallback. It can then also show the other-way
				// dialog, while payFailed only reports.
				Log.e("EgamePayListener", "用户点击取消!");
				ContextConfigure.Is_Paying = false;
				Platform_android.callCinterfaceFunc("payFailedCallback", "");
				/* 支付失败，询问是否选择其他支付 */
				if (ContextConfigure.ISALIPAY && Connection.isNetworkAvailable(act)) {
					Runnable RunThread = new Runnable() {
						public void run() {
							MessageDialog.showDialog("", "支付失败，是否选择其他支付?", MessageDialog.TYPE_PAY_OTHER_WAY);
						}
					};
					ContextConfigure.getActivity().runOnUiThread(RunThread);
				}
			}
		});
	}

}
