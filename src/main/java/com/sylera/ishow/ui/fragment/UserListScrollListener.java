/*
 * Scroll listener on the viewer list whose callbacks take no action, so scrolling loads nothing;
 * paging comes from pull gestures.
 */
package com.sylera.ishow.ui.fragment;

import android.widget.AbsListView;

class UserListScrollListener implements AbsListView.OnScrollListener {
	UserListScrollListener(RoomUserListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	final RoomUserListFragment fragment;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
