/*
 * Pages the song book list. Pull-down clears the adapter, restarts at page 1 and re-enables both
 * pull directions, until SongHandler narrows them again on a reply of 1. Pull-up requests the page
 * held in songPage, which SongHandler advanced after the last success.
 */
package com.sylera.ishow.ui.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sylera.ishow.service.HttpApi;

class SongRefreshListener implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	final SongFragment fragment;

	SongRefreshListener(SongFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.isRefreshing = true;
		fragment.songPage = 1;
		fragment.songAdapter.clear();
		fragment.songAdapter.notifyDataSetChanged();
		HttpApi.requestSodList(fragment.requestClient, fragment.anchor,
				fragment.songPage, fragment.songHandler);
		// Restores pull-up in case an earlier reply of 1 had limited the list to pull-down.
		fragment.songList.setMode(PullToRefreshBase.Mode.BOTH);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.isRefreshing = false;
		HttpApi.requestSodList(fragment.requestClient, fragment.anchor,
				fragment.songPage, fragment.songHandler);
	}
}
