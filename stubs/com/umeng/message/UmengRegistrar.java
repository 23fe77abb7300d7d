// Stand-in for Umeng push: no device token without the server.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {
	public static String getRegistrationId(Context context) {
		return "";
	}
}
