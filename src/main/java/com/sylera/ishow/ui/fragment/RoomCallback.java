package com.sylera.ishow.ui.fragment;

/**
 * Contract for a live-room host that video code calls to drive playback, its loading and control
 * overlays, fullscreen, gifting and the room's own lifecycle.
 */
public interface RoomCallback {
	
	/**
	 * 显示视频加载动画
	 */
	public void showLoading();	
	
	/**
	 * 隐藏视频加载动画
	 */
	public void hideLoading();
	
	/**
	 * 更新进度条
	 */
	public void updateProgress(int position, int duration);


	
	/**
	 * 切换全屏
	 */
	public void setFullscreen(boolean isfu);

	/**
	 * 送礼物
	 */
	public boolean onGiftClicked();
	
	/**
	 * 开始视频
	 */
	public void startPlayback();
	
	/**
	 * 暂停视频
	 */
	public void stopPlayback();
	
	/**
	 * 显示视频控制面版
	 */
	public void showControls();
	
	/**
	 * 隐藏视频控制面版
	 */
	public void hideControls();
    
    public void onRoomResume();
    
    public void onRoomExit();
}
