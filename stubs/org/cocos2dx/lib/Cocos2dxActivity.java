// Stand-in for cocos2d-x's Java library (the engine): shows the view from onCreateView() and runs
// GL-thread tasks on the main thread. No renderer, no native engine.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
	private static Context sContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		setContentView(onCreateView());
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		return new Cocos2dxGLSurfaceView(this);
	}

	public static Context getContext() {
		return sContext;
	}

	public void runOnGLThread(Runnable task) {
		runOnUiThread(task);
	}
}
