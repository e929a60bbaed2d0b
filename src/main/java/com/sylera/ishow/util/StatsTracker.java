package com.sylera.ishow.util;

import android.util.Log;

/**
 * 调试/统计日志，写到 logcat。
 */
public class StatsTracker {

	private static final String TAG = "StatsTracker";

	public static void trackStart(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void trackEnd(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void trackEventLabel(String event, String label) {
		Log.d(event, String.valueOf(label));
	}

	public static void trackPage(Class<?> page, String msg) {
		Log.d(page.getSimpleName(), String.valueOf(msg));
	}
}
