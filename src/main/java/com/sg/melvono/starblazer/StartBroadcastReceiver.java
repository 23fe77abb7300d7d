/*
 * Whenever it receives a broadcast, it starts PushService with an explicit intent, but only when
 * ContextConfigure.isMyPush is true. The log line is written in every case.
 */
package com.sg.melvono.starblazer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sg.melvono.util.ContextConfigure;

public class StartBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// 这里开启一个服务
		if (ContextConfigure.isMyPush) {
			Intent i = new Intent("android.intent.action.RUN");
			i.setClass(context, PushService.class);
			context.startService(i);
		}
		
		Log.i("receiver", "start pushservice");
	}
}
