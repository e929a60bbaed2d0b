/*
 * Turns stream and player messages into LiveVideoFragment state changes. Every message first sets
 * readyToLoad, which allows the next loadAnchor. A non-empty URL starts playback; an empty one
 * schedules what 19 five seconds later, which calls reloadAnchor. Play-ready (11) stops playback
 * if loadState is 20, the value showLoadMessage sets, and otherwise ends loading and resumes the
 * host.
 */
package com.sylera.ishow.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.sylera.ishow.util.StatsTracker;

class VideoMessageHandler extends Handler {
	final LiveVideoFragment owner;

	VideoMessageHandler(LiveVideoFragment owner) {
		this.owner = owner;
	}

	public void handleMessage(Message msg) {
		owner.readyToLoad = true;
		switch (msg.what) {
		case 0: // 接收到播放url
			owner.playUrl = (String) msg.obj;
			if (!TextUtils.isEmpty(owner.playUrl)) {
				StatsTracker.trackStart("LiveRoomActivity ======url====" + owner.playUrl);
				owner.videoView.startPlayVideo(owner.playUrl);
				LiveVideoFragment.videoPlaying = true;
			} else { // 没拿到播放源,5秒再查
				owner.videoHandler.sendEmptyMessageDelayed(19, 5000);
			}
			break;
		case -4: // 本身不支持的格式
			owner.showLoadFailure("非高清视频只支持PC观看");
			break;
		case -1: // 停播
		case 1: // 视频重加载
			owner.onStreamError();
			LiveVideoFragment.videoPlaying = false;
			break;
		case 19: // 重新获取
			owner.reloadAnchor();
			break;
		case 16: // 系统播放异常
			owner.showLoadFailure("系统播放异常");
			break;
		case 18: // 进度文字布局
			owner.loadProgressText.setLayoutParams(owner.progressParams);
			break;
		case 11: // 播放准备好了
			if (owner.loadState == 20) {
				owner.stopPlayback();
			} else {
				owner.stopLoading();
				owner.roomHost.onRoomResume();
			}
			break;
		default:
			break;
		}
	}
}
