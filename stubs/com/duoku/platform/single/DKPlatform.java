// Stand-in for the Duoku (Baidu) single-player platform SDK: ads, statistics and the exit screen.
// It answers as the SDK does with no server: initialised, and the player confirming the exit.
package com.duoku.platform.single;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.duoku.platform.single.callback.IDKSDKCallBack;

public class DKPlatform {
	private static final DKPlatform instance = new DKPlatform();

	public static DKPlatform getInstance() {
		return instance;
	}

	public void init(Activity activity, boolean landscape, DKPlatformSettings.SdkMode mode, Object cmmmData,
			Object cmgbData, IDKSDKCallBack callback) {
		callback.onResponse("{\"function_code\":5001}");
	}

	public void bdgameInit(Activity activity, IDKSDKCallBack callback) {
		callback.onResponse("{\"function_code\":5001}");
	}

	public void bdgamePause(Activity activity, IDKSDKCallBack callback) {
		callback.onResponse("{}");
	}

	public void bdgameExit(Activity activity, IDKSDKCallBack callback) {
		callback.onResponse("{}");
	}

	public void resumeBaiduMobileStatistic(Context context) {
		Log.i("DKPlatform", "resumeBaiduMobileStatistic");
	}

	public void pauseBaiduMobileStatistic(Context context) {
		Log.i("DKPlatform", "pauseBaiduMobileStatistic");
	}

	public void stopSuspenstionService(Context context) {
		Log.i("DKPlatform", "stopSuspenstionService");
	}
}
