/*
 * Ties the activity to the Matrix SDK: it initializes Matrix on create and destroys it on destroy,
 * and gives subclasses login, account-switch and quit flows. Each flow puts the orientation and a
 * function code in a Bundle, launches ContainerActivity through Matrix.invokeActivity, and handles
 * the JSON string passed back to an IDispatcherCallback. Login and account switch share
 * procGotTokenInfoResult, which sends upLoginStatus to the native side. Quit either keeps the app
 * running or ends the process.
 */
package com.sg.melvono.starblazer.sdk360;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.sg.melvono.game.SGBaseActivity;
import com.sg.melvono.platform.Platform_android;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SdkUserBaseActivity extends SGBaseActivity {
	private static final String TAG = "SdkUserBaseActivity";
	
	private boolean mIsInOffline = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		final Activity activity = this;
		// onCreate already runs on the UI thread, so runOnUiThread runs Matrix.init at once rather
		// than later.
		final Runnable initSdk = new Runnable() {
			@Override
			public void run() {
				Matrix.init(activity);
			}
		};
		runOnUiThread(initSdk);
	}

	@Override
	protected void onDestroy() {
		Matrix.destroy(this);
		super.onDestroy();
	}
	

	/**
	 * The isLandScape flag goes to the SDK as screen_orientation. Function code 257 is sent, and
	 * the result goes to procGotTokenInfoResult.
	 */
	protected void doSdkLogin(boolean isLandScape) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", isLandScape);
		bundle.putString("ui_background_pictrue", "");

		// 需要调用的功能的func值，根据业务需要传递
		bundle.putInt("function_code", 257);

		Intent intent = new Intent(this, ContainerActivity.class);
		intent.putExtras(bundle);

		// 调用360SDK
		IDispatcherCallback mLoginCallback = new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
				Log.d(TAG, "mLoginCallback, data is " + data);
				procGotTokenInfoResult(data);
			}
		};
		Matrix.invokeActivity(this, intent, mLoginCallback);
	}
	
	/**
	 * Sends exactly one upLoginStatus per call: "1" only when errno is 0. Empty data, bad JSON,
	 * errno -1 and any other errno all give "-1". A missing errno key reads as 0 through optInt,
	 * so {} counts as success, while {"errno":5} gives "-1".
	 */
	private void procGotTokenInfoResult(String data) {
		boolean isCallbackParseOk = false;
		// 解析登陆结果
		if (!TextUtils.isEmpty(data)) {
			try {
				JSONObject jsonRes = new JSONObject(data);

				// errno 为 0 时登陆成功
				int errorCode = jsonRes.optInt("errno");
				String errorMsg = jsonRes.optString("data");

				switch (errorCode) {
				case 0:
					isCallbackParseOk = true;
					Platform_android.callCinterfaceFunc("upLoginStatus", "1");
					break;
				case -1:
					Platform_android.callCinterfaceFunc("upLoginStatus", "-1");
					// The early return stops the final check from sending a second "-1".
					return;
				default:
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (!isCallbackParseOk) {
			Platform_android.callCinterfaceFunc("upLoginStatus", "-1");
		}
	}
	
	/**
	 * Uses the same launch as login with function code 258 and the same result handler, so a
	 * switch reports upLoginStatus just as a login does.
	 */
	protected void doSdkSwitchAccount(boolean isLandScape) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", isLandScape);
		bundle.putString("ui_background_pictrue", "");
		// 需要调用的功能的func值，根据业务需要传递
		bundle.putInt("function_code", 258);
		Intent intent = new Intent(this, ContainerActivity.class);
		intent.putExtras(bundle);
		IDispatcherCallback mAccountSwitchCallback = new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
				Log.d(TAG, "mAccountSwitchCallback, data is " + data);
				procGotTokenInfoResult(data);
			}
		};
		Matrix.invokeActivity(this, intent, mAccountSwitchCallback);
	}
	
	protected void doSdkQuit(boolean isLandScape) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", isLandScape);
		bundle.putInt("function_code", 2050);
		Intent intent = new Intent(this, ContainerActivity.class);
		intent.putExtras(bundle);
		Matrix.invokeActivity(this, intent, mQuitCallback);
	}
	
	/**
	 * A which of 0 keeps the app running. Any other value, including a missing key that defaults
	 * to -1, finishes the activity and ends the process. Data that fails to parse only prints the
	 * error.
	 */
	private IDispatcherCallback mQuitCallback = new IDispatcherCallback() {
		@Override
		public void onFinished(String data) {
			Log.d(TAG, "mQuitCallback, data is " + data);
			try {
				JSONObject json = new JSONObject(data);
				final int which = json.optInt("which", -1);
				switch (which) {
				case 0: //取消
					break;
				case -1: //退出
				default:
					SdkUserBaseActivity.this.finish();
					// Ending the process right after finish stops any other activity from keeping
					// the app alive.
					android.os.Process.killProcess(android.os.Process.myPid());
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
}
