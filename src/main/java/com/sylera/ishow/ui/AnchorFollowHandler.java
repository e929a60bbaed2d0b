/*
 * Takes the reply to a follow request for the anchor in AnchorInfoActivity and updates the
 * anchor's collect flag and the UI on the handler's thread.
 */
package com.sylera.ishow.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.sylera.ishow.util.ToastUtils;

/**
 * 主播关注
 */
@SuppressLint("HandlerLeak")
class AnchorFollowHandler extends Handler {
    final AnchorInfoActivity activity;

    AnchorFollowHandler(AnchorInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // what 1 means success: the flag is set to 1 before onFollowClicked runs, so that call
        // sees the followed state. -1 only toasts and leaves the flag as it was. Other codes are
        // ignored.
        switch (msg.what) {
            case 1:
                activity.anchor.setIscollect(1);
                ToastUtils.showToast(activity.mActivity, "关注成功");
                activity.onFollowClicked();
                break;
            case -1:
                ToastUtils.showToast(activity.mActivity, "关注失败");
                break;
            default:
                break;
        }
    }
}
