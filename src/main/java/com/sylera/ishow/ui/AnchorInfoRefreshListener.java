package com.sylera.ishow.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sylera.ishow.service.HttpApi;

class AnchorInfoRefreshListener implements
        PullToRefreshBase.OnRefreshListener2<ListView> {
    final AnchorInfoActivity activity;

    AnchorInfoRefreshListener(AnchorInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * Resets to page 1 with clearOnLoad set, requests it, and re-enables both refresh directions.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.clearOnLoad = true;
        activity.page = 1;
        HttpApi.requestAnchorEvents(activity.aQuery, activity.anchor, activity.page,
                activity);
        activity.listView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    /**
     * Requests the current page with clearOnLoad unset; page is not advanced here.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.clearOnLoad = false;
        HttpApi.requestAnchorEvents(activity.aQuery, activity.anchor, activity.page,
                activity);
    }
}
