/*
 * Pages an AnchorInfoFragment's event list, not a song list. Pull-down sets isRefreshing, restarts
 * pageIndex at 1 and re-enables both pull directions on moodListView. Pull-up requests the page
 * held in pageIndex. Both pass the fragment itself to requestAnchorEvents as the reply target.
 */
package com.sylera.ishow.ui.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sylera.ishow.service.HttpApi;

class SongedRefreshListener implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	final AnchorInfoFragment fragment;

	SongedRefreshListener(AnchorInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> pullToRefreshBase) {
		fragment.isRefreshing = true;
		fragment.pageIndex = 1;
		HttpApi.requestAnchorEvents(fragment.requestClient, fragment.anchor,
				fragment.pageIndex, fragment);
		fragment.moodListView.setMode(PullToRefreshBase.Mode.BOTH);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
		fragment.isRefreshing = false;
		HttpApi.requestAnchorEvents(fragment.requestClient, fragment.anchor,
				fragment.pageIndex, fragment);
	}
}
