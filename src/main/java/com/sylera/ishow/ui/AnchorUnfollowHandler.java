/*
 * Takes the reply to an unfollow request in AnchorInfoActivity and updates the anchor's collect
 * flag and the UI on the handler's thread.
 */
package com.sylera.ishow.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.sylera.ishow.util.ToastUtils;

/**
 * 取消关注
 */
@SuppressLint("HandlerLeak")
class AnchorUnfollowHandler extends Handler {

    final AnchorInfoActivity activity;

    AnchorUnfollowHandler(AnchorInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // what 1 means success: the flag is set to 0 before checkUpdate runs, so that call sees
        // the unfollowed state. -1 only toasts and leaves the flag. Other codes are ignored.
        switch (msg.what) {
            case 1:
                activity.anchor.setIscollect(0);
                ToastUtils.showToast(activity.mActivity, "取消关注成功");
                activity.checkUpdate();
                break;
            case -1:
                ToastUtils.showToast(activity.mActivity, "取消关注失败");
                break;
            default:
                break;
        }
    }
}
