/*
 * Retry click in SendRecordActivity that refreshes when the network is up.
 */
package com.sylera.ishow.ui;

import android.view.View;

import com.sylera.ishow.util.ToastUtils;

class SendRecordRetryListener implements View.OnClickListener {
    final SendRecordActivity activity;

    SendRecordRetryListener(SendRecordActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Offline, the click only toasts, so no loading view is left on screen for a refresh that
        // never starts.
        if (activity.isAvailableNet()) {
            activity.showLoadView();
            activity.refresh();
        } else {
            ToastUtils.showToast(activity.mActivity, "网络异常!");
        }
    }
}
