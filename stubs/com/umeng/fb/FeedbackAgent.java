// Stand-in for Umeng feedback: no replies to sync without the server; opens the feedback screen.
package com.umeng.fb;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class FeedbackAgent {
	private Context mContext;

	public FeedbackAgent(Context context) {
		mContext = context;
	}

	public void sync() {
		Log.i("FeedbackAgent", "sync");
	}

	public void startFeedbackActivity() {
		mContext.startActivity(new Intent().setClassName(mContext, "com.umeng.fb.ConversationActivity"));
	}
}
