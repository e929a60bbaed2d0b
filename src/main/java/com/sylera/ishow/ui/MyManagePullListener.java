package com.sylera.ishow.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sylera.ishow.service.WoxiuApi;

class MyManagePullListener implements com.handmark.pulltorefresh.library.l<ListView>{

    final MyManageActivity activity;

    MyManagePullListener(MyManageActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void a(PullToRefreshBase<ListView> refreshView) {
        activity.loadFirstPage();
    }

    @Override
    public void b(PullToRefreshBase<ListView> refreshView) {
        // This activity's flag is isRefreshing; it is cleared before the request for activity.page
        // is sent.
        activity.isRefreshing = false;
        WoxiuApi.requestManagedRoom(activity.query, activity.page, activity);
    }

}
