package com.sylera.ishow.ui;

import android.os.Handler;
import android.os.Message;

import com.sylera.ishow.bean.UserBean;

/**
 * For what 0, stores the UserBean from msg.obj in both the application and the activity before
 * calling giftShow.getUser(), so the gift view reads the updated user.
 */
class UserInfoHandler extends Handler {
	final LiveRoomActivity activity;

	UserInfoHandler(LiveRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			UserBean user = (UserBean) msg.obj;
			activity.mWoleApplication.setCurrentUser(user);
			activity.currentUser = user;
			activity.giftShow.getUser();
			break;
		}
	}
}
