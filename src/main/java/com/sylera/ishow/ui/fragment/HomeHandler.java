/*
 * Shows the outcome of the nickname update on the fragment. For what 0, obj is a String array
 * whose index 0 is toast text and whose index 1 is the new nickname. For what -1, obj is a message
 * to toast.
 */
package com.sylera.ishow.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.sylera.ishow.util.ToastUtils;

class HomeHandler extends Handler {
	final HomeFragment fragment;

	HomeHandler(HomeFragment homeFragment) {
		fragment = homeFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			String[] userInfo = (String[]) msg.obj;
			ToastUtils.showToast(fragment.activity, userInfo[0]);
			fragment.userNameText.setText(userInfo[1] + "");
			break;
		case -1:
			String message = (String) msg.obj;
			ToastUtils.showToast(fragment.activity, message);
			break;
		}
	}
}
