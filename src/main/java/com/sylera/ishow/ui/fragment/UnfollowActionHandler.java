/*
 * Handles the unfollow request's reply: what 1 clears the anchor's iscollect flag, shows a toast,
 * tells InfoListener and restores the follow label; what -1 only shows a toast; other codes are
 * ignored.
 */
package com.sylera.ishow.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.sylera.ishow.util.ToastUtils;

class UnfollowActionHandler extends Handler {
	final InfoFragment fragment;

	UnfollowActionHandler(InfoFragment f) {
		fragment = f;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			fragment.anchor.setIscollect(0);
			ToastUtils.showToast(fragment.activity, "取消关注成功");
			fragment.infoListener.onUnfollowed();
			fragment.setUnfollowed();
			break;
		case -1:
			ToastUtils.showToast(fragment.activity, "取消关注失败");
			break;
		default:
			break;
		}
	}
}
