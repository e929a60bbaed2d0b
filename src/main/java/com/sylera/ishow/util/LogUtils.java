package com.sylera.ishow.util;

import android.util.Log;

public class LogUtils {

	private static final String TAG = "LogUtils";

	public static void print(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void log(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}
}
