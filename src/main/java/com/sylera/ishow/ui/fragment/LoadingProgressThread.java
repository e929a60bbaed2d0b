/*
 * Background loop that animates the loading bar for VideoPlayFragment. Every 100 ms it advances a
 * width by step, writes it into the fragment's progressParams, and posts message 18 so that
 * VideoPlayHandler applies the width on its own thread.
 */
package com.sylera.ishow.ui.fragment;

class LoadingProgressThread extends Thread {
	final VideoPlayFragment outerFragment;

	LoadingProgressThread(VideoPlayFragment outerFragment,int maxWidth, int step) {
		this.outerFragment = outerFragment;
		this.maxWidth=maxWidth;
		this.step=step;
	}
	int progressValue;
	private final int maxWidth;
	
	private final int step;

	@Override
	public void run() {
		// The width grows by step up to maxWidth and then restarts at 0. Example: maxWidth 205 and
		// step 10 give 10, 20, …, 200, then 210 clamped to 205, then 0.
		while (!outerFragment.progressThread.isInterrupted()) {
			if (progressValue < maxWidth) {
				progressValue = progressValue + step;
			} else {
				progressValue = 0;
			}
			if (progressValue > maxWidth) {
				progressValue = maxWidth;
			}
			outerFragment.progressParams.width = progressValue;
			// progressParams must already exist. VideoPlayFragment creates it in onActivityCreated
			// before starting this thread.
			outerFragment.playHandler.sendEmptyMessage(18);
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
				// sleep() clears the interrupt flag, so stop here
				break;
			}
		}
	}
}
