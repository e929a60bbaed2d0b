/*
 * Retry click in RecommendMoreActivity that reloads when the network is up.
 */
package com.sylera.ishow.ui;

import android.view.View;

import com.sylera.ishow.util.ToastUtils;

class RecommendRetryListener implements View.OnClickListener {
    final RecommendMoreActivity activity;

    RecommendRetryListener(RecommendMoreActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Offline, the click only toasts, so no loading view is left on screen for a reload that
        // never starts.
        if (activity.isAvailableNet()) {
            activity.showLoadView();
            activity.reload();
        } else {
            ToastUtils.showToast(activity.mActivity, "网络异常!");
        }
    }
}
