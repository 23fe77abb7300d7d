/*
 * Reports whether the Alipay client package is installed: getPackageInfo throws when the package
 * is absent, and in that case the user is also shown a message asking them to install the client.
 */
package com.sg.melvono.alipay;

import android.app.Activity;

import com.sg.melvono.game.SGBaseActivity;

/**
 * Checks that the Alipay client is installed.
 */
public class MobileSecurePayHelper {
	public static final String ALIPAY_PACKAGE = "com.alipay.android.app";
	private Activity mActivity;

	public MobileSecurePayHelper(Activity activity) {
		mActivity = activity;
	}

	public boolean detectMobile_sp() {
		try {
			mActivity.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
			return true;
		} catch (Exception e) {
			SGBaseActivity.showMessage("请先安装支付宝客户端");
			return false;
		}
	}
}
