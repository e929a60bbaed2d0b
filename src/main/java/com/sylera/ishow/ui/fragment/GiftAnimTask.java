/*
 * Runs when a gift's time is up: clears the fragment's animating flag, stops the animation and
 * posts it to animHandler for view removal.
 */
package com.sylera.ishow.ui.fragment;

import com.sylera.ishow.Chat.GiftAnim;

import java.util.TimerTask;

class GiftAnimTask extends TimerTask {
	private final GiftAnim anim;
	final GiftAnimFragment fragment;

	GiftAnimTask(GiftAnimFragment f, GiftAnim a) {
		fragment = f;
		anim = a;
	}

	@Override
	public void run() {
		fragment.animating = false;
		anim.stopAnimation();
		fragment.animHandler.sendMessage(fragment.animHandler.obtainMessage(1,
				anim));
	}
}
