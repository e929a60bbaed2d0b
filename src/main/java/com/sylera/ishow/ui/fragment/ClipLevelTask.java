/*
 * Timer task that paces the print reveal. On each run it asks the handler to widen the clip. Once
 * the level reaches 10000, it sends the finish message and cancels its own timer, so the reveal
 * stops itself.
 */
package com.sylera.ishow.ui.fragment;

import android.graphics.drawable.ClipDrawable;
import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

class ClipLevelTask extends TimerTask {
	private final ClipDrawable drawable;
	private final Handler handler;
	final ShakeFragment fragment;
	private final Timer timer;

	ClipLevelTask(ShakeFragment fragment, ClipDrawable drawable, Handler handler, Timer timer) {
		this.fragment = fragment;
		this.drawable = drawable;
		this.handler = handler;
		this.timer = timer;
	}

	@Override
	public void run() {
		if (drawable.getLevel() >= 10000) {
			handler.sendEmptyMessage(0x1234);
			timer.cancel();
		} else {
			handler.sendEmptyMessage(0x1233);
		}
	}
};
