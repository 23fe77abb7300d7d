/*
 * Turns the result string that MobileSecurePayer posts into a game callback. A result containing
 * resultStatus={9000} sends payCallBack with buyTag as payID and alipay as payType, and a new
 * thread then stores the order with status 1 and uploads pending orders. Any other text sends
 * payFailedCallback.
 */
package com.sg.melvono.alipay;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.sg.melvono.platform.Platform_android;
import com.sg.melvono.util.Connection;
import com.sg.melvono.util.ContextConfigure;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers the game with the Alipay client's result.
 */
public class AliHandel extends Handler {
	/**
	 * The pay-type code stored with the order and sent to the server as paytype; the Alipay test
	 * expects paytype=20 in the upload.
	 */
	public static final int PAY_TYPE_ALIPAY = 20;

	@Override
	public void handleMessage(Message msg) {
		// String.valueOf turns a null obj into "null", which lacks the success status and so takes
		// the failure branch instead of throwing.
		String result = String.valueOf(msg.obj);
		Log.d("AliHandel", result);
		// 9000: 支付成功
		if (result.contains("resultStatus={9000}")) {
			JSONObject js = new JSONObject();
			try {
				js.put("payID", ContextConfigure.buyTag + "");
				js.put("payType", "alipay");
				Platform_android.callCinterfaceFunc("payCallBack", js.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The database and network work runs off the handler's thread, and the game is told of
			// success before the order is stored or uploaded.
			new Thread(new Runnable() {
				public void run() {
					try {
						Connection.insertNewOrderInfo(Connection.getOutTradeNo(),
								ContextConfigure.GOODS_NUM[ContextConfigure.buyTag],
								ContextConfigure.GOODS_PRICES[ContextConfigure.buyTag],
								ContextConfigure.GOODS_NAME[ContextConfigure.buyTag], PAY_TYPE_ALIPAY, 1);
						// Sends every stored row with status 1, including rows left over from
						// earlier uploads that failed, not only the order just added.
						Connection.commitCoinInformation(1);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}).start();
		} else {
			Platform_android.callCinterfaceFunc("payFailedCallback", "");
		}
	}
}
