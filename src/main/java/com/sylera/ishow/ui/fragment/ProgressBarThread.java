/*
 * Animates a loading bar until the room's loadInterrupted flag is set: every 100 ms it grows the
 * bar width by step, wraps to 0 after reaching limit, and posts message 18 to the room's
 * videoHandler.
 */
package com.sylera.ishow.ui.fragment;

class ProgressBarThread extends Thread {

	private final int limit;
	private final int step;
	int progress;

	final LiveVideoFragment room;
	
	ProgressBarThread(LiveVideoFragment room,int limit, int i) {
		this.room = room;
		this.limit = limit;
		this.step = i;
	}

	public void run() {
			while (!room.loadInterrupted) {

				// With limit 100 and step 30 the widths run 30, 60, 90, 120 clamped to 100, then
				// 0.
				if (this.progress < limit) {
					progress += step;
				} else
					progress = 0;

				if (this.progress > limit){
					progress = limit;
				}
				room.progressParams.width = progress;
				room.videoHandler.sendEmptyMessage(18);

				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {

					e.printStackTrace();
				}
			}
	}
	
}
