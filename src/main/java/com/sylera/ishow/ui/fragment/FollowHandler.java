package com.sylera.ishow.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.sylera.ishow.util.ToastUtils;

class FollowHandler extends Handler {
	final AnchorInfoFragment fragment;

	FollowHandler(AnchorInfoFragment anchorInfoFragment) {
		super();
		this.fragment = anchorInfoFragment;
	}

	/**
	 * what is -1 on failure and 1 on success; any other value is ignored.
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -1:
			ToastUtils.showToast(fragment.activity, "关注失败");
			break;
		case 1:
			// The anchor is marked as followed before the view is updated to match.
			fragment.anchor.setIscollect(1);
			ToastUtils.showToast(fragment.activity, "关注成功");
			fragment.setFollowed();
			break;
		default:
			break;
		}
	}
}
