/*
 * Installs one process-wide uncaught-exception handler that reports the crash, plus the stack
 * trace when a throwable is present, through StatsTracker. It then hands the thread and throwable
 * to the handler that was installed before it, so init must run before any crash for that chain to
 * exist.
 */
package com.sylera.ishow.util;

import android.content.Context;
import android.util.Log;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private Context context;
	private Thread.UncaughtExceptionHandler defaultHandler;
	private static CrashHandler instance = new CrashHandler();

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	/**
	 * Saves the previous handler, which uncaughtException needs (not itself, when init runs again).
	 */
	public void init(Context context) {
		this.context = context;
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		}
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		StatsTracker.trackEnd("奔溃了2");
		if (e != null) {
			StatsTracker.trackEnd(Log.getStackTraceString(e));
		}

		// Delegating afterwards lets the previous handler finish handling the crash once reporting
		// is done.
		defaultHandler.uncaughtException(t, e);
	}

}
