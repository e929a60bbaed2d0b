/*
 * Pull-to-refresh callbacks for the message list. Pulling down reloads from the first page through
 * the activity; pulling up clears the refreshing flag and requests the activity's current page.
 */
package com.sylera.ishow.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sylera.ishow.service.HttpApi;

class MessagePullListener implements PullToRefreshBase.OnRefreshListener2<ListView>{

    final MessageActivity activity;

    MessagePullListener(MessageActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadFirstPage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The flag is cleared before the request, so it is already false when the response returns
        // to the activity.
        activity.refreshing = false;
        HttpApi.requestMsg(activity.aQuery, activity.page, activity);
    }

}
