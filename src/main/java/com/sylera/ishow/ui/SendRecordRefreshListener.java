/*
 * Pull-to-refresh listener for SendRecordActivity's list. Pulling down calls activity.refresh.
 * Pulling up calls HttpApi.requestSentGift with the activity's request helper and its current
 * page.
 */
package com.sylera.ishow.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.sylera.ishow.service.HttpApi;

class SendRecordRefreshListener implements OnRefreshListener2<ListView> {
    final SendRecordActivity activity;

    SendRecordRefreshListener(SendRecordActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down takes the same refresh path as SendRecordRetryListener.
        activity.refresh();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Unlike onPullDownToRefresh, this keeps activity.page and clears isRefreshing before the request. activity
        // receives the reply.
        activity.isRefreshing = false;
        HttpApi.requestSentGift(activity.requestHelper, activity.page, activity);
    }
}
