// Stand-in for China Mobile's billing SDK: every purchase fails (unpaid); only test code sets paid.
package cn.cmgame.billing.api;

import android.app.Activity;
import android.util.Log;

public class GameInterface {
	public static boolean paid = false;

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public static void initializeApp(Activity activity) {
		Log.i("GameInterface", "initializeApp");
	}

	public static void doBilling(Activity activity, int uiType, int payType, String billingIndex, String cpParam,
			IPayCallback callback) {
		callback.onResult(paid ? 1 : 2, billingIndex, null);
	}

	// 游戏音效开关: 开
	public static boolean isMusicEnabled() {
		return true;
	}
}
