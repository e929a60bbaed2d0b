/*
 * For what 0, shows the String in obj as a toast; every other code is ignored.
 */
package com.sylera.ishow.ui;

import android.os.Handler;
import android.os.Message;

import com.sylera.ishow.util.ToastUtils;

class LiveShowToastHandler extends Handler {

	final LiveShowActivity activity;

	LiveShowToastHandler(LiveShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0x00:
			String content = (String) msg.obj;
			// Only the empty string is skipped. Comparing from the literal means a null obj does
			// not throw here; it is passed on to showToast.
			if (!"".equals(content)) {
				ToastUtils.showToast(activity, content);
			}
			break;
		default:
			break;
		}
	}
}
