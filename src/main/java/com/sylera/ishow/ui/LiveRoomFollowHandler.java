package com.sylera.ishow.ui;

import android.os.Handler;
import android.os.Message;

import com.sylera.ishow.util.ToastUtils;

/**
 * Follow result. Code 1 marks the anchor followed and updates the video view; -1 only shows a
 * failure toast.
 */
class LiveRoomFollowHandler extends Handler {
    final LiveRoomActivity activity;

    LiveRoomFollowHandler(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.anchor.setIscollect(1);
                ToastUtils.showToast(activity, "关注成功");
                activity.videoViewFragment.showCancelFollow();
                break;
            case -1:
                ToastUtils.showToast(activity, "关注失败");
                break;
        }
	}
}
