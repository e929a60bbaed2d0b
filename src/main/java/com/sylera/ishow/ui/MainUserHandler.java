/*
 * For what 0, refreshes the slide menu's user info and then calls refreshAfterLogin with 3; all
 * other codes are ignored.
 */
package com.sylera.ishow.ui;

import android.os.Handler;
import android.os.Message;

import com.sylera.ishow.bean.UserBean;

class MainUserHandler extends Handler {

	final MainActivity activity;

	MainUserHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0x0:
			UserBean bean = (UserBean) msg.obj;
			activity.slideMenuFragment.refreshUserInfo();
			activity.refreshAfterLogin(3);
			break;
		}
	}
}
