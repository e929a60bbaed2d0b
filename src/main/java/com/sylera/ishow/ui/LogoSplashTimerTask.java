/*
 * Timer task that leaves the splash screen. It opens MainActivity with isFromGuide false, or opens
 * GuideActivity if the guide has not been shown yet. Then it finishes the activity and cancels the
 * timer.
 */
package com.sylera.ishow.ui;

import android.content.Intent;

import com.sylera.ishow.util.DeviceInfo;

import java.util.Timer;
import java.util.TimerTask;

class LogoSplashTimerTask extends TimerTask {

	final LogoActivity activity;
	private final Timer timer;

	LogoSplashTimerTask(LogoActivity activity, Timer timer) {
		this.activity = activity;
		this.timer = timer;
	}

	@Override
	public void run() {
		// When isMeimeiApp is true the guide is always skipped.
		if (DeviceInfo.isMeimeiApp(activity.context)) {
			Intent intent = new Intent(activity, MainActivity.class);
			intent.putExtra("isFromGuide", false);
			activity.startActivity(intent);
		} else {
			if (!activity.userPrefs.isGuideShown()) {
				// The flag is set before the guide starts, so the guide opens only once.
				activity.userPrefs.setGuideShown();
				activity.startActivity(new Intent(activity, GuideActivity.class));
			} else {
				Intent intent = new Intent(activity, MainActivity.class);
				intent.putExtra("isFromGuide", false);
				activity.startActivity(intent);
			}
		}
		activity.finish();
		timer.cancel();
	}
}
