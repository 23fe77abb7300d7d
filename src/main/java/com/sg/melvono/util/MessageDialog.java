/*
 * Builds alert dialogs on ContextConfigure's activity. The plain form only closes, and a null
 * button label falls back to the default confirm text. In the typed form, confirm on a new-version
 * dialog opens UpdateGame_Url and confirm on a pay-another-way dialog starts Alipay, while cancel
 * on pay-another-way sends payFailedCallback so the game still hears how the purchase ended; other
 * type values make both buttons just close.
 */
package com.sg.melvono.util;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.sg.melvono.game.SGBaseActivity;
import com.sg.melvono.platform.Platform_android;

/**
 * The game's dialogs, shown on the running activity.
 */
public class MessageDialog {
	public static final int TYPE_NEW_VERSION = 6;
	public static final int TYPE_PAY_OTHER_WAY = 22;

	public static void showDialog(String title, String content, String btn) {
		new AlertDialog.Builder(ContextConfigure.getActivity()).setTitle(title).setMessage(content)
				.setPositiveButton(btn == null ? "确定" : btn, null).show();
	}

	public static void showDialog(String title, String content, final int type) {
		new AlertDialog.Builder(ContextConfigure.getActivity()).setTitle(title).setMessage(content)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (type == TYPE_NEW_VERSION) {
							SGBaseActivity.openUrl(ContextConfigure.UpdateGame_Url);
						} else if (type == TYPE_PAY_OTHER_WAY) {
							SGBaseActivity.aliPay();
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (type == TYPE_PAY_OTHER_WAY) {
							Platform_android.callCinterfaceFunc("payFailedCallback", "");
						}
					}
				}).show();
	}
}
