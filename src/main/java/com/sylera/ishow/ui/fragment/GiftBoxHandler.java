/*
 * Forwards messages to the owning LiveVideoFragment: what 100 restores the luck box icon, what 99
 * hides it, and any other value is ignored.
 */
package com.sylera.ishow.ui.fragment;

import android.os.Handler;
import android.os.Message;

class GiftBoxHandler extends Handler {
	final LiveVideoFragment owner;

	GiftBoxHandler(LiveVideoFragment owner) {
		this.owner = owner;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100: // 重置礼物盒图标
			owner.resetLuckIcon();
			break;
		case 99: // 隐藏礼物盒图标
			owner.hideLuckBox();
			break;
		default:
			break;
		}
	}
}
