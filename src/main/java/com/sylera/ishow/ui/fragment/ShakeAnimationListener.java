/*
 * Handles the screen change around the header slide-out that each shake starts. When the slide
 * starts, it hides the print layers and slides the footer out. When it ends, it shows the loading
 * view if no anchor has arrived yet, then slides the footer and header back in.
 */
package com.sylera.ishow.ui.fragment;

import android.view.View;
import android.view.animation.Animation;

class ShakeAnimationListener implements Animation.AnimationListener {

	final ShakeFragment fragment;

	ShakeAnimationListener(ShakeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// If the anchor already arrived during the slide-out, the loading view is skipped; it also
		// stays hidden without a network.
		if (fragment.anchor == null && fragment.isNetworkAvailable()) {
			fragment.showLoading();
		}
		fragment.footerLayout.startAnimation(fragment.footerShowAnim);
		fragment.headerLayout.startAnimation(fragment.headerShowAnim);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
		fragment.printLayout.setVisibility(View.GONE);
		fragment.printBgImage.setVisibility(View.GONE);
		fragment.footerLayout.startAnimation(fragment.footerHideAnim);
	}
}
