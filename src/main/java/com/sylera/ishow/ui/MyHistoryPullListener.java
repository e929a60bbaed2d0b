package com.sylera.ishow.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sylera.ishow.service.WoxiuApi;

class MyHistoryPullListener implements com.handmark.pulltorefresh.library.l<ListView>{

    final MyHistoryActivity activity;

    MyHistoryPullListener(MyHistoryActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void a(PullToRefreshBase<ListView> refreshView) {
        activity.refreshHistory();
    }

    @Override
    public void b(PullToRefreshBase<ListView> refreshView) {
        // Cleared before the request is sent, so it is already false when the reply for
        // activity.page comes back.
        activity.refreshing = false;
        WoxiuApi.requestWatchHistory(activity.aQuery, 0, activity.page, activity);
    }

}
