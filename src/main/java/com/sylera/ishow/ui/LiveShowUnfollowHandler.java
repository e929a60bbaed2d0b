/*
 * Applies an unfollow request's result. For what 1 it clears the anchor's collect flag to 0,
 * toasts success and shows the unfollowed state in the video and info fragments. For what -1 it
 * only toasts failure.
 */
package com.sylera.ishow.ui;

import android.os.Handler;
import android.os.Message;

import com.sylera.ishow.util.ToastUtils;

class LiveShowUnfollowHandler extends Handler {

	final LiveShowActivity activity;

	LiveShowUnfollowHandler(LiveShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0x1:
			activity.anchor.setIscollect(0x0);
			ToastUtils.showToast(activity, "取消关注成功");
			activity.videoFragment.showUnfollowedIcon();
			activity.infoFragment.setUnfollowed();
			break;
		case -0x1:
			ToastUtils.showToast(activity, "取消关注失败");
			break;
		}
	}
}
