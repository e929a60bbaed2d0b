/*
 * Pull-to-refresh callbacks for the managed-rooms list. Pulling down reloads the first page;
 * pulling up clears isRefreshing and requests the activity's current page through its query
 * object.
 */
package com.sylera.ishow.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sylera.ishow.service.HttpApi;

class MyManagePullListener implements PullToRefreshBase.OnRefreshListener2<ListView>{

    final MyManageActivity activity;

    MyManagePullListener(MyManageActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadFirstPage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The flag is cleared before the request so it is already false when the response comes
        // back to the activity.
        activity.isRefreshing = false;
        HttpApi.requestManagedRoom(activity.query, activity.page, activity);
    }

}
