/*
 * Handles the join-room reply. For what -1 it toasts the error text in obj. For what 0 it takes
 * the JoinRoomResult, sets the chat client's user id and connects to the returned host, port and
 * parameters.
 */
package com.sylera.ishow.ui;

import android.os.Handler;
import android.os.Message;

import com.sylera.ishow.bean.JoinRoomResult;
import com.sylera.ishow.util.ToastUtils;

class LiveShowJoinRoomHandler extends Handler {

	final LiveShowActivity activity;

	LiveShowJoinRoomHandler(LiveShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -0x01:
			String content = (String) msg.obj;
			ToastUtils.showToast(activity, content);
			break;
		case 0x00:
			JoinRoomResult result = (JoinRoomResult) msg.obj;
			activity.chatClient.setUserId(result.getU());
			activity.chatClient.connect(result.getHost(), result.getPort(), result.getE(), result.getChatDoJson());
			break;
		}
	}
}
