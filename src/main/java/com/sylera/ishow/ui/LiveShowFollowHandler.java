/*
 * Applies a follow request's result. For what 1 it sets the anchor's collect flag to 1, toasts
 * success and shows the followed state in the video and info fragments. For what -1 it only toasts
 * failure.
 */
package com.sylera.ishow.ui;

import android.os.Handler;
import android.os.Message;

import com.sylera.ishow.util.ToastUtils;

class LiveShowFollowHandler extends Handler {

	final LiveShowActivity activity;

	LiveShowFollowHandler(LiveShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0x1:
			activity.anchor.setIscollect(0x1);
			ToastUtils.showToast(activity, "关注成功");
			activity.videoFragment.showFollowedIcon();
			activity.infoFragment.setFollowed();
			break;
		case -0x1:
			ToastUtils.showToast(activity, "关注失败");
			break;
		}
	}
}
