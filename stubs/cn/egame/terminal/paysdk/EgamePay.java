// Stand-in for China Telecom's Egame pay SDK: every purchase fails (unpaid); only test code sets paid.
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

public class EgamePay {
	public static boolean paid = false;

	public static void init(Activity activity) {
		Log.i("EgamePay", "init");
	}

	public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
		if (paid) {
			listener.paySuccess(params);
		} else {
			listener.payFailed(params, -1);
		}
	}
}
