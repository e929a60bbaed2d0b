/*
 * Applies the ticks from ClipLevelTask to the UI on the thread whose looper it was created on.
 * Message 0x1233 raises the clip drawable's level by 1300, and message 0x1234 shows the print
 * background image once the reveal is done.
 */
package com.sylera.ishow.ui.fragment;

import android.graphics.drawable.ClipDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

class ClipLevelHandler extends Handler {

	private final ClipDrawable drawable;
	final ShakeFragment fragment;

	ClipLevelHandler(ShakeFragment fragment, ClipDrawable drawble) {
		this.fragment = fragment;
		this.drawable = drawble;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0x1233) {
			// Starting from level 0, eight steps give 10400, which passes the 10000 check in
			// ClipLevelTask.
			drawable.setLevel(drawable.getLevel() + 1300);
		} else if (msg.what == 0x1234) {
			fragment.printBgImage.setVisibility(View.VISIBLE);
		}
	}
}
