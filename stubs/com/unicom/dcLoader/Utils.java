// Stand-in for China Unicom's Unipay SDK: every purchase fails (flag 2, unpaid); only test code sets paid.
package com.unicom.dcLoader;

import android.content.Context;
import android.util.Log;

public class Utils {
	private static final Utils instance = new Utils();
	public static boolean paid = false;

	public interface UnipayPayResultListener {
		void PayResult(String pCode, int pFlag, int pErrorCode, String pErrorDesc);
	}

	public static Utils getInstances() {
		return instance;
	}

	public void initSDK(Context context, UnipayPayResultListener listener) {
		Log.i("Unipay", "initSDK");
	}

	public void pay(Context context, String paycode, UnipayPayResultListener listener) {
		listener.PayResult(paycode, paid ? 1 : 2, paid ? 0 : -1, paid ? "" : "unpaid");
	}
}
