// Stand-in for Baidu Frontia (push and cloud services): nothing to set up without its server.
package com.baidu.frontia;

import android.content.Context;
import android.util.Log;

public class FrontiaApplication {
	public static void initFrontiaApplication(Context context) {
		Log.i("Frontia", "initFrontiaApplication");
	}
}
