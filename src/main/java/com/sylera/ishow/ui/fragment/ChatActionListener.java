package com.sylera.ishow.ui.fragment;

import com.sylera.ishow.bean.Anchor;

/**
 * Allows chat actions to be communicated back to activity.
 * 
 */
public interface ChatActionListener {

	public void showGiftPanel();
	public void hideFacePanel();
	public void showFacePanel();
	/**
	 * type carries ChatOptionsFragment's chatMode, either 1 or -1.
	 */
	public void sendChat(String chat, Anchor anchor, int type);

}
