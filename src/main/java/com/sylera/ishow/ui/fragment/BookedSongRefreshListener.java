package com.sylera.ishow.ui.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sylera.ishow.service.HttpApi;

/** Pages SongFragment's 已点 list, as SongRefreshListener pages its song book. */
class BookedSongRefreshListener implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	final SongFragment fragment;

	BookedSongRefreshListener(SongFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// SongedHandler drops the old rows when the first page arrives.
		fragment.isRefreshing = true;
		fragment.bookedPage = 1;
		HttpApi.requestSongedList(fragment.requestClient, fragment.anchor,
				fragment.bookedPage, fragment.bookedSongHandler);
		fragment.bookedSongList.setMode(PullToRefreshBase.Mode.BOTH);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.isRefreshing = false;
		HttpApi.requestSongedList(fragment.requestClient, fragment.anchor,
				fragment.bookedPage, fragment.bookedSongHandler);
	}
}
