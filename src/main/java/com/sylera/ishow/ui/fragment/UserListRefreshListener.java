package com.sylera.ishow.ui.fragment;

import android.widget.ExpandableListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sylera.ishow.service.HttpApi;

/**
 * Turns pull gestures into user-list requests for the fragment's anchor. Pull-down resets page to
 * 1 and sets refreshing so the reply replaces the list; pull-up keeps page so the reply is
 * appended. Both then restore both pull directions, undoing the pull-from-start limit that
 * UserListHandler sets.
 */
class UserListRefreshListener implements
		PullToRefreshBase.OnRefreshListener2<ExpandableListView> {

	final RoomUserListFragment fragment;

	UserListRefreshListener(RoomUserListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ExpandableListView> refreshView) {
		// 刷新
		fragment.refreshing = true;
		fragment.page = 1;
		// fragment.anchor must already be set, from the intent or from loadAnchorUsers.
		HttpApi.requestUserList(fragment.requestClient, fragment.anchor.getUser_id(),
				fragment.page, fragment.listHandler);
		fragment.refreshView.setMode(PullToRefreshBase.Mode.BOTH);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {

		// 加载
		fragment.refreshing = false;
		HttpApi.requestUserList(fragment.requestClient, fragment.anchor.getUser_id(),
				fragment.page, fragment.listHandler);
		fragment.refreshView.setMode(PullToRefreshBase.Mode.BOTH);
	}
}
