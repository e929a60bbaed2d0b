/*
 * Retry button for the watch history. With a network it shows the loading view and refreshes the
 * history; without one it only shows a network-error toast and sends no request.
 */
package com.sylera.ishow.ui;

import android.view.View;

import com.sylera.ishow.util.ToastUtils;

class MyHistoryRetryClickListener implements View.OnClickListener{

    final MyHistoryActivity activity;

    MyHistoryRetryClickListener(MyHistoryActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        if (activity.isAvailableNet()) {
            activity.showLoadView();
            activity.refreshHistory();
        } else {
            ToastUtils.showToast(activity.mActivity, "网络异常!");
        }
    }
    
}
