package com.sylera.ishow.ui;

import android.os.Handler;
import android.os.Message;

import com.sylera.ishow.util.ToastUtils;

/**
 * Unfollow result. Code 1 clears the follow flag and updates the video view; -1 only shows a
 * failure toast.
 */
class LiveRoomUnfollowHandler extends Handler {
    final LiveRoomActivity activity;

    LiveRoomUnfollowHandler(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.anchor.setIscollect(0);
                ToastUtils.showToast(activity, "取消关注成功");
                activity.videoViewFragment.showFollowButton();
                break;
            case -1:
                ToastUtils.showToast(activity, "取消关注失败");
                break;
        }
	}
}
