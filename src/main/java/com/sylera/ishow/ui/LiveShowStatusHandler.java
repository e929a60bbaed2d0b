/*
 * Reacts to anchor status. For what 0 it reloads the anchor into the video fragment, if that
 * fragment exists. For what -1 it raises alert type 0 with an anchor-offline text.
 */
package com.sylera.ishow.ui;

import android.os.Handler;
import android.os.Message;

class LiveShowStatusHandler extends Handler {

	final LiveShowActivity activity;

	LiveShowStatusHandler(LiveShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0x0:
			if (activity.videoFragment != null) {
				activity.videoFragment.loadAnchor(activity.anchor);
			}
			break;
		case -0x1:
			activity.showAlert(0x00, "主播下线");
			break;
		}
	}
}
