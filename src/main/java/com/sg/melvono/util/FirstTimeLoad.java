/*
 * Keeps a day stamp and a spending total in the FirstTimeLoad preferences file. isFirstTimeLoad
 * stays true until saveTodayLog stores today's yyyyMMdd date, and the total reads 0 when it was
 * never saved. Putting the total back to 0 for a new day is up to the caller, as the mobile limit
 * test shows.
 */
package com.sg.melvono.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Today's spending on China Mobile billing, kept in the app's preferences and started again each
 * day.
 */
public class FirstTimeLoad {
	private static SharedPreferences prefs() {
		return ContextConfigure.getActivity().getSharedPreferences("FirstTimeLoad", Context.MODE_PRIVATE);
	}

	private static String today() {
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}

	public static boolean isFirstTimeLoad() {
		return !today().equals(prefs().getString("day", ""));
	}

	public static void saveTodayLog() {
		prefs().edit().putString("day", today()).commit();
	}

	public static void saveTodayCost(float cost) {
		prefs().edit().putFloat("cost", cost).commit();
	}

	public static float getTodayCost() {
		return prefs().getFloat("cost", 0);
	}
}
