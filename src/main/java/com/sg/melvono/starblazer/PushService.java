/*
 * A background service that measures how long the game has gone unplayed and posts a single
 * reminder notification. A Timer adds 10 to offLineTime every 10 seconds while the stored
 * "IsGaming" flag is false, and it saves the count in the "SP" preferences. Once the count reaches
 * 86400 and the clock reads 12:00, it sends MSG_PUSHOFFLINE to a Handler, which shows the
 * notification. Bound clients send MSG_GETISGAMING through a Messenger to report play, which
 * resets the count. The persisted isSecPush flag blocks any further push.
 */
package com.sg.melvono.starblazer;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.format.Time;
import android.util.Log;

import com.sg.melvono.util.ContextConfigure;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PushService extends Service {
	public static final String ACTION_SERVICECLOSE = "com.sg.melvono.starblazer.action.MY_PUSH";
	
	static final int _24HourSec = 86400;
	static final int INTERVAL_OFFLINE = _24HourSec*2;
	static final int _2HourSec = 7200;
	static final int MSG_GETISGAMING = 100;
	static final int MSG_PUSHOFFLINE = 101;

	boolean isGaming;
	SharedPreferences sp;
	SharedPreferences.Editor editor;
	Timer timer;
	MyHandler handler;
	int offLineTime;
	Intent intent;
	boolean isFirstPush = false;
	boolean isSecPush = false;
	@Override
	public void onCreate() {
		Log.e("pushService", "==============>onCreate");
		sp = getSharedPreferences("SP", Context.MODE_PRIVATE);
		editor = sp.edit();
		handler = new MyHandler();
		isGaming = false;
		// Restores the saved count so the offline time survives a service restart.
		offLineTime = sp.getInt("offLineTime", 0);
		editor.commit();
		if(timer == null){
			// No timer is created once a push has already been made; otherwise the first tick
			// comes after 1 ms and then every 10000 ms.
			if(!sp.getBoolean("isSecPush", false)){
				timer = new Timer("le");
				timer.schedule(task, 1, 10000);
			}
		}
		isFirstPush = sp.getBoolean("isFirstPush", false);
		isSecPush = sp.getBoolean("isSecPush", false);
		
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		Log.e("pushService", "==============>onDestroy");
		//如果service被kill,发送广播拉活
		Intent i = new Intent(ACTION_SERVICECLOSE);  
		sendBroadcast(i); 
		
		if(timer != null){
			timer.cancel();
		}
		
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.e("pushService", "==============>onBind");

		// Binding clients get the Messenger, so they talk to the service only through MSG_
		// messages handled by MyHandler.
		return mMessenger.getBinder();
	}
	
	final Messenger mMessenger = new Messenger(new MyHandler());
	private class MyHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case MSG_GETISGAMING:
				// An arg1 of 1 means the game is playing, and the count is reset under the lock
				// because the timer thread also writes it. Any other arg1 means not playing.
				if( msg.arg1 == 1){
					isGaming = true;
					synchronized (PushService.this) {
						offLineTime = 0;
						editor.putInt("offLineTime", offLineTime);
						editor.commit();
					}
				}
				else
					isGaming = false;
				Log.e("isGaming：", ""+isGaming);
				// Stored in preferences because the timer task reads the flag from there, not from
				// this field.
				editor.putBoolean("IsGaming", isGaming);
				editor.commit();
				
				break;
			case MSG_PUSHOFFLINE:
				pushOfflineMsg();//推送
				// Drops any queued duplicates so one burst shows one notification.
				removeMessages(MSG_PUSHOFFLINE);				
				break;
				
			}
			
			super.handleMessage(msg);
		}
		
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.e("pushService", "==============>onStartCommand");
		this.intent = intent;
		return super.onStartCommand(intent, START_STICKY, startId);
		
	}
	
	
	
	public class LocalBinder extends Binder {
        public PushService getService() {
            return PushService.this;
        }
    }
	
	public boolean isNetworkConnected() {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		// Returns false when no network is active.
		if (mNetworkInfo != null) {
			return mNetworkInfo.isAvailable();
		}
		return false;

	}
	
	
	
	/**
	 * A tap opens starBlazer as a launcher task; id 1 makes a later notification replace this one,
	 * and auto-cancel removes it once tapped.
	 */
	private void pushOfflineMsg() {
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Intent notificationIntent = new Intent(this, starBlazer.class);// 点击后启动
		notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

		PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification();
		notification.icon = R.drawable.icon;
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.tickerText = "星星战机";
		notification.setLatestEventInfo(this, "星星战机", "您有限时奖励未领取，立即领取。", contentIntent);
		nm.notify(1, notification);
	}
	

	private TimerTask task = new TimerTask() {
		@Override
		public void run() {
			// Checked on every tick, so clearing isOffLinePush pauses counting without stopping
			// the timer.
			if(ContextConfigure.isOffLinePush){
				// Defaults to true, so nothing is counted until a client has reported not playing.
				isGaming = sp.getBoolean("IsGaming", true);
				if (!isGaming){
					synchronized (PushService.this) {
						offLineTime += 10;
						Log.i("offLineTime：",""+offLineTime);
						editor.putInt("offLineTime", offLineTime);
						editor.commit();
					}
					
					Time time =new Time();
					time.setToNow();
					int hour = time.hour;//获取小时
					int minute = time.minute;//获取分钟
					
					Log.i("pushService：","hour:"+hour+"minute:"+minute);
					
					// At 10 per 10-second tick, 86400 takes 8640 ticks, about 24 hours of
					// non-playing time while the service runs.
					if(offLineTime >= _24HourSec){
						// Each tick is 10 s, so about six ticks fall inside 12:00; isSecPush lets
						// only the first of them push.
						if(hour == 12 && minute == 0){
							if(!isSecPush){
								// Reset only in memory; the next tick saves it as 10.
								offLineTime = 0;
								Message msg = new Message();
								msg.what = MSG_PUSHOFFLINE;
								handler.sendMessage(msg);
								isSecPush = true;
								editor.putBoolean("isSecPush", isSecPush);
								editor.commit();
							}
						}
					}
					
				}
			}
			
		}
	};
	/**
	 * Scans at most 30 running services and compares each full class name; it returns false for an
	 * empty list.
	 */
	public static boolean isServiceRunning(Context mContext, String className) {  
        boolean isRunning = false;  
        ActivityManager activityManager = (ActivityManager)  
                mContext.getSystemService(Context.ACTIVITY_SERVICE);  
        List<ActivityManager.RunningServiceInfo> serviceList  
        = activityManager.getRunningServices(30);  
        if (!(serviceList.size()>0)) {  
        return false;  
        }  
        for (int i=0; i<serviceList.size(); i++) {  
        if (serviceList.get(i).service.getClassName().equals(className) == true) {  
        isRunning = true;  
        Log.e("pushService",serviceList.get(i).service.getClassName());
        break;  
        }  
        }  
        Log.e("pushService","isRunning:   "+isRunning);
        return isRunning;  
        }  
}
