/*
 * Retry button for the managed-rooms list. With a network it shows the loading view and reloads
 * the first page; without one it only shows a network-error toast.
 */
package com.sylera.ishow.ui;

import android.view.View;

import com.sylera.ishow.util.ToastUtils;

class MyManageRetryClickListener implements View.OnClickListener {

    final MyManageActivity activity;

    MyManageRetryClickListener(MyManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.isAvailableNet()) {
            activity.showLoadView();
            activity.loadFirstPage();
        } else {
            ToastUtils.showToast(activity.mActivity, "网络异常!");
        }
    }
}
