package com.sg.melvono.starblazer;

import com.sg.melvono.platform.Platform_android;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stands in for the game's C++ side of the bridge: prints and keeps each callback, answers empty. */
@Implements(Platform_android.class)
public class ShadowPlatform {
	public static final List<String> callbacks = new ArrayList<String>();

	@Implementation
	protected static String CcallbackPlatformFunc(String functionName, String param) {
		System.out.println("  game receives " + functionName + "(" + param + ")");
		callbacks.add(functionName + " " + param);
		return "";
	}
}
