/*
 * Sets up process-wide services before any activity starts: it initializes one imported SDK with
 * the application context, loads the native library megjb, and registers the payment SDK with a
 * result listener that does nothing.
 */
package com.sg.melvono.starblazer;

import android.app.Application;

import com.baidu.frontia.FrontiaApplication;
import com.unicom.dcLoader.Utils;

public class DKApplication extends Application{

	@Override
	public void onCreate() {
		super.onCreate();
		FrontiaApplication.initFrontiaApplication(getApplicationContext());
		System.loadLibrary("megjb");
		
		Utils.getInstances().initSDK(this, new Utils.UnipayPayResultListener() {
			
			@Override
			public void PayResult(String pCode, int pFlag, int pErrorCode, String pErrorDesc) {
			}
		});
		
		
	}

}
