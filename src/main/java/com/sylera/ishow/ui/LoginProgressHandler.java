/*
 * Closes any progress dialog first. It then shows the verification-code layout for what 0 or hides
 * it for what -1, keeping validCodeShown in step with that visibility.
 */
package com.sylera.ishow.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sylera.ishow.util.DialogUtils;

class LoginProgressHandler extends Handler {

	final LoginActivity activity;

	LoginProgressHandler(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		DialogUtils.dismissProgress();
		switch (msg.what) {
		case 0x0:
			activity.validCodeLayout.setVisibility(View.VISIBLE);
			activity.validCodeShown = true;
			break;
		case -0x1:
			activity.validCodeLayout.setVisibility(View.GONE);
			activity.validCodeShown = false;
			break;
		}
	}
}
