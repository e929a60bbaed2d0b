/*
 * Self-reposting task that scrolls the prize list down 40 pixels every second and wraps back to
 * the top.
 */
package com.sylera.ishow.ui;

class LuckyDrawScrollTask implements Runnable {

	final LuckyDrawActivity activity;

	LuckyDrawScrollTask(LuckyDrawActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		int index = activity.userPrizeContainer.getMeasuredHeight() - activity.scrollView.getHeight();
		// For example, with content 500 and view 200 the limit is 300: at 320 the offset resets to
		// 0 and then scrolls to 40.
		if (activity.pendingRequest > index) activity.pendingRequest = 0;
		activity.pendingRequest += 40;
		activity.scrollView.scrollTo(0, activity.pendingRequest);
		activity.handler.postDelayed(this, 1000);
	}
}
