/*
 * Set on the header slide-in animation by showAnchorInfo. When that slide ends, it fetches the
 * anchor's room image as a Bitmap through the fragment's AQuery and passes it to
 * RoomImageCallback. If a newer shake has cleared the anchor, it only hides the loading view.
 */
package com.sylera.ishow.ui.fragment;

import android.graphics.Bitmap;
import android.view.animation.Animation;

class RoomImageAnimationListener implements Animation.AnimationListener {

	final ShakeFragment fragment;

	RoomImageAnimationListener(ShakeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (fragment.anchor != null) {
			fragment.imageLoader.ajax(fragment.anchor.getRoom_img(), Bitmap.class, new RoomImageCallback(this));
		} else {
			fragment.hideLoading();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
