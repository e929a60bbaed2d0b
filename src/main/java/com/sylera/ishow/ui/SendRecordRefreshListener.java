package com.sylera.ishow.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.l;
import com.sylera.ishow.service.ApiClient;

class SendRecordRefreshListener implements l<ListView> {
    final SendRecordActivity activity;

    SendRecordRefreshListener(SendRecordActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void a(PullToRefreshBase<ListView> refreshView) {
        activity.refresh();
    }

    @Override
    public void b(PullToRefreshBase<ListView> refreshView) {
        // Unlike a, this keeps activity.page and clears isRefreshing before the request. activity
        // receives the reply.
        activity.isRefreshing = false;
        ApiClient.requestSentGift(activity.requestHelper, activity.page, activity);
    }
}
