/*
 * Pull-to-refresh callbacks for the followed-anchors list. Pulling down refreshes through the
 * activity; pulling up clears the refreshing flag and requests the current page, using the
 * signed-in user's hex id.
 */
package com.sylera.ishow.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sylera.ishow.service.HttpApi;

class MyFollowPullListener implements PullToRefreshBase.OnRefreshListener2<ListView>{

    final MyFollowActivity activity;

    MyFollowPullListener(MyFollowActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.refreshAnchors();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The flag is cleared before the request so that it is false by the time the response
        // reaches the activity.
        activity.refreshing = false;
        HttpApi.requestInterestAnchors(activity.aQuery, activity.user.getUser_hex(), activity.page, activity);
    }

}
