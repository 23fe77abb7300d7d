// Stand-in for Umeng's update agent: logs each request; with no server, no update is found.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {
	public static void setDeltaUpdate(boolean delta) {
	}

	public static void setDialogListener(UmengDialogButtonListener listener) {
	}

	public static void update(Context context) {
		Log.i("UmengUpdateAgent", "update");
	}

	public static void forceUpdate(Context context) {
		Log.i("UmengUpdateAgent", "forceUpdate");
	}
}
