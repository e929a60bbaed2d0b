/*
 * Scrolls the public chat list to its last row when a message arrives, but only once the adapter
 * holds more than seven rows; with 8 rows it selects row 7.
 */
package com.sylera.ishow.ui.fragment;

import android.os.Handler;
import android.os.Message;

class ChatScrollHandler extends Handler {
	ChatScrollHandler(PublicChatFragment fragment) {
		super();
		this.fragment = fragment;
	}

	final PublicChatFragment fragment;

	@Override
	public void handleMessage(Message msg) {

		// 自动回滚
		if (fragment.adapter.getCount() > 7) {
			fragment.chatList.setSelection(fragment.adapter.getCount() - 1);
		}
		super.handleMessage(msg);
	}
}
