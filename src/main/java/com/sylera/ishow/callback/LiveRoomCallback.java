package com.sylera.ishow.callback;

/**
 * 直播间宿主Activity的回调
 */
public interface LiveRoomCallback {

	public abstract void back();

}
