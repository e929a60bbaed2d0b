/*
 * Callbacks that VideoPlayFragment's host Activity implements: five button clicks forwarded from
 * onClick, and ready or failed reports sent by VideoPlayHandler.
 */
package com.sylera.ishow.ui.fragment;

public interface VideoControlListener {
	
	/**
	 * 礼物按钮点击回调
	 */
	void onGiftClicked();
	/**
	 * 点歌按钮点击回调
	 */
	void onSongClicked();
	/**
	 * 关注按钮点击回调
	 */
	void onFollowClicked();
	/**
	 * 主播信息按钮点击回调
	 */
	void onInfoClicked();
	/**
	 * 关闭播放页面点击回调
	 */
	void onCloseClicked();
	
	/**
	 * 视频加载准备好回调
	 */
	void onVideoReady();
	
	/**
	 * 视频加载失败回调
	 */
	void onLoadFailed();

}
