// Stand-in for Umeng push: nothing arrives without the server.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

public class PushAgent {
	private static final PushAgent instance = new PushAgent();

	public static PushAgent getInstance(Context context) {
		return instance;
	}

	public void enable() {
		Log.i("PushAgent", "enable");
	}

	public void onAppStart() {
		Log.i("PushAgent", "onAppStart");
	}
}
