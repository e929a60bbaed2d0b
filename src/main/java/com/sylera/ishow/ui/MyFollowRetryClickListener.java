/*
 * Retry button for the followed-anchors list. With a network it shows the loading view and reloads
 * the anchors; without one it only shows a network-error toast and sends no request.
 */
package com.sylera.ishow.ui;

import android.view.View;

import com.sylera.ishow.util.ToastUtils;

class MyFollowRetryClickListener implements View.OnClickListener{
    
    final MyFollowActivity activity;

    MyFollowRetryClickListener(MyFollowActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        if (activity.isAvailableNet()) {
            activity.showLoadView();
            activity.refreshAnchors();
        } else {
            ToastUtils.showToast(activity.mActivity, "网络异常!");
        }
    }

}
