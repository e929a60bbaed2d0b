/*
 * Receives the outcome of a follow or unfollow request for the shake screen's anchor. Message 1
 * flips the anchor's collect flag between 0 and 1 and swaps the follow label and icon to match.
 * Message -1 shows a failure toast, and other codes are ignored.
 */
package com.sylera.ishow.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.sylera.ishow.util.ToastUtils;

import tv.qunxing.meimei.R;

class FollowHandler2 extends Handler {

	final ShakeFragment fragment;

	FollowHandler2(ShakeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			
			if (fragment.anchor.getIscollect() == 0) {
				fragment.anchor.setIscollect(1);
				fragment.followText.setText("已关注");
				fragment.followImage.setImageResource(R.drawable.shake_followed);
			} else {
				fragment.anchor.setIscollect(0);
				fragment.followText.setText("关注主播");
				fragment.followImage.setImageResource(R.drawable.shake_follow);
			}
			break;
		case -1:
			ToastUtils.showToast(fragment.activity, "关注失败");
			break;
		default:
			break;
		}
	}
}
