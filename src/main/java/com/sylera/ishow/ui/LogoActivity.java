/*
 * Splash screen that makes two checks in order: whether the native libraries loaded, and whether a
 * network is available. The first failed check shows a dialog. If both pass, it schedules a
 * one-shot task 1.5 seconds later.
 */
package com.sylera.ishow.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.sylera.ishow.util.AppPreferences;
import com.sylera.ishow.util.DialogUtils;
import com.sylera.ishow.util.StatsTracker;

import java.util.Timer;

import tv.qunxing.meimei.R;

public class LogoActivity extends BaseActivity {
	Context context;

	private static boolean libLoadFailed;
	static {
		// Runs once when the class loads. A failed load is recorded through StatsTracker and
		// flagged for onCreate instead of crashing.
		try {
			System.loadLibrary("exejni");
			System.loadLibrary("player");
		} catch (Error e) {
			StatsTracker.trackEnd(Log.getStackTraceString(e));
			e.printStackTrace();
			libLoadFailed = true;
		}
	}

	AppPreferences userPrefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		if (libLoadFailed) {
			DialogUtils
					.showMessageWithListener(this, "请下载使用兼容版本，点击“确定”开始下载",
							new LogoUpdateDialogListener(this));
		}else if(!isAvailableNet()){
			DialogUtils.showMessageWithListener(context, "当前没有网络",
					new LogoExitDialogListener(this));
		}else {
			userPrefs = AppPreferences.getInstance(this);
			Timer timer = new Timer();
			// The timer itself is passed to the task along with this activity.
			timer.schedule(new LogoSplashTimerTask(this,timer), 1500);
		}
	}

	@Override
	public void initViews() {
		setContentView(R.layout.logo);
	}

}
