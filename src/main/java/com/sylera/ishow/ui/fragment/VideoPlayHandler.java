/*
 * Applies playback events and request replies to VideoPlayFragment: 0 starts the String URL, 11
 * ends the loading animation and reports ready, 1 reports failure, 16 stops the player, 12 records
 * the state, and 18 applies the width from LoadingProgressThread.
 */
package com.sylera.ishow.ui.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * 视频播放界面的Handle，接收并处理发来的数据
 * 
 */
class VideoPlayHandler extends Handler {
	final VideoPlayFragment outerFragment;

	VideoPlayHandler(VideoPlayFragment outerFragment) {
		this.outerFragment = outerFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			outerFragment.videoUrl = (String) msg.obj;
			outerFragment.videoView.startPlayVideo(outerFragment.videoUrl);

			break;

		case 11:
			outerFragment.playState = 11;
			outerFragment.stopLoadingAnimation();
			outerFragment.controlListener.onVideoReady();
			break;

		case 1:
			outerFragment.controlListener.onLoadFailed();
			break;

		case 16:
			outerFragment.playState = 16;
			outerFragment.pausePlayer();
			break;

		case 12:
			outerFragment.playState = 12;
			break;

		case 18:
			// Setting the same params object again makes the view lay out with the width the
			// thread last wrote.
			outerFragment.progressText.setLayoutParams(outerFragment.progressParams);

			break;

		}
	}
}
