package com.sylera.ishow.ui;

import android.os.Handler;
import android.os.Message;

/**
 * For what 0, writes the Integer in message.obj into the chat pager's viewer tab; for example, 42
 * shows as "观众(42)".
 */
class ViewerCountHandler extends Handler {
	final LiveRoomActivity activity;

	ViewerCountHandler(LiveRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 0:
			int count = (Integer) message.obj;
			activity.getChatPager().getRoom_tab_viewer()
					.setText("观众(" + count + ")");
			break;
		}
	}
}
