/*
 * Handles the follow request's reply: what 1 marks the anchor as followed, shows a toast, tells
 * InfoListener and relabels the button; what -1 only shows a toast; other codes are ignored.
 */
package com.sylera.ishow.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.sylera.ishow.util.ToastUtils;

class FollowActionHandler extends Handler {
	final InfoFragment fragment;

	FollowActionHandler(InfoFragment f) {
		fragment = f;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			fragment.anchor.setIscollect(1);
			ToastUtils.showToast(fragment.activity, "关注成功");
			fragment.infoListener.onFollowed();
			fragment.setFollowed();
			break;
		case -1:
			ToastUtils.showToast(fragment.activity, "关注失败");
			break;
		default:
			break;
		}
	}
}
