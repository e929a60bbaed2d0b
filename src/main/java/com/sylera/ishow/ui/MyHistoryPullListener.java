/*
 * Pull-to-refresh callbacks for the watch-history list. Pulling down refreshes through the
 * activity; pulling up clears the refreshing flag and requests the activity's current page.
 */
package com.sylera.ishow.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sylera.ishow.service.HttpApi;

class MyHistoryPullListener implements PullToRefreshBase.OnRefreshListener2<ListView>{

    final MyHistoryActivity activity;

    MyHistoryPullListener(MyHistoryActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.refreshHistory();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.refreshing = false;
        // The second argument is always 0 here; the page number comes from the activity.
        HttpApi.requestWatchHistory(activity.aQuery, 0, activity.page, activity);
    }

}
