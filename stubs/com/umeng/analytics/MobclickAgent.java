// Stand-in for Umeng analytics: logs each report and answers the online config last kept in the
// app's preferences; with no server, nothing is fetched.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	public static final String ONLINE_CONFIG = "mobclick_agent_online_setting";

	public static void setDebugMode(boolean debug) {
	}

	public static void updateOnlineConfig(Context context) {
		Log.i("MobclickAgent", "updateOnlineConfig");
	}

	public static String getConfigParams(Context context, String key) {
		return context.getSharedPreferences(ONLINE_CONFIG, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void onPause(Context context) {
		Log.i("MobclickAgent", "onPause");
	}

	public static void onResume(Context context) {
		Log.i("MobclickAgent", "onResume");
	}
}
