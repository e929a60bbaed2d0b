/*
 * Relays video view events to the room's videoHandler as message codes, so they are handled on
 * that handler's thread: prepare 11, progress 12, buffering 13, info 14, completion 15, error 16,
 * seek complete 17. Surface creation instead calls startLoading directly.
 */
package com.sylera.ishow.ui.fragment;

import com.sylera.ishow.view.VideoView.VideoViewListener;

class VideoEventListener implements VideoViewListener {

	final LiveVideoFragment room;

	
	VideoEventListener(LiveVideoFragment room){
		this.room = room;
	}

	@Override
	public void doBufferingUpdate(int bt) {
		// 网络缓冲提示
		room.videoHandler.sendMessage(room.videoHandler.obtainMessage(13, bt));
	}

	@Override
	public void doCompletion() {
		// 视频播放结束
		room.videoHandler.sendEmptyMessage(15);
	}
	
	
	@Override
	public void doError() {
		// 视频播放错误
		room.videoHandler.sendEmptyMessage(16);

	}

	@Override
	public void doInfo() {
		// 正在进行加载与缓存

		room.videoHandler.sendEmptyMessage(14);
	}

	@Override
	public void doPrepare() {
		room.videoHandler.sendEmptyMessage(11);
	}

	@Override
	public void doProgressUpdate() {
		// 进程更新提示
		room.videoHandler.sendEmptyMessage(12);
	}

	@Override
	public void doSeekComplete() {
		// 搜索完成时
		room.videoHandler.sendEmptyMessage(17);
	}

	@Override
	public void doSurfaceCreated() {
		room.startLoading();
	}

}
