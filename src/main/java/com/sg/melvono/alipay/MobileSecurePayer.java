/*
 * Binds to the Alipay client's payment service by action and package, calls its Pay on a new
 * thread because the client waits for the user, posts the returned string with the given what code
 * to the handler, and then unbinds. A failed Pay call or a refused bind posts RESULT_FAILED
 * instead, so the handler hears back either way.
 */
package com.sg.melvono.alipay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;

import com.alipay.android.app.IAlixPay;

/**
 * Hands the signed order to the Alipay client's payment service and posts its result string to
 * the handler.
 */
public class MobileSecurePayer {
	/**
	 * Uses the client's own result format with status 4000, so AliHandel's search for status 9000
	 * treats it as a failure.
	 */
	public static final String RESULT_FAILED = "resultStatus={4000};memo={};result={}";

	public boolean pay(final String orderInfo, final Handler handler, final int what, final Activity activity) {
		ServiceConnection connection = new ServiceConnection() {
			public void onServiceConnected(ComponentName name, final IBinder service) {
				final ServiceConnection self = this;
				// 支付客户端等待用户操作, 不能在主线程调用
				new Thread(new Runnable() {
					public void run() {
						String result = RESULT_FAILED;
						try {
							result = IAlixPay.Stub.asInterface(service).Pay(orderInfo);
						} catch (Exception e) {
							e.printStackTrace();
						}
						handler.sendMessage(handler.obtainMessage(what, result));
						activity.unbindService(self);
					}
				}).start();
			}

			public void onServiceDisconnected(ComponentName name) {
			}
		};
		Intent intent = new Intent(IAlixPay.class.getName()).setPackage(MobileSecurePayHelper.ALIPAY_PACKAGE);
		// A refused bind registers no connection, so nothing is unbound here; the failure message
		// is still posted so the game gets an answer.
		if (!activity.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
			handler.sendMessage(handler.obtainMessage(what, RESULT_FAILED));
			return false;
		}
		return true;
	}
}
