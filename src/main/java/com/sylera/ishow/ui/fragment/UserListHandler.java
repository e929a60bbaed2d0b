/*
 * Applies user-list page replies to RoomUserListFragment. Code 0 advances page, clears the adapter
 * first when the request was a pull-down, and appends the returned rows. Code 1 means no data and
 * limits the list to pull-down. Code -1 just ends the refresh. Every handled code stops the
 * refresh indicator and clears hasMore.
 */
package com.sylera.ishow.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sylera.ishow.util.ToastUtils;

import java.util.ArrayList;

class UserListHandler extends Handler {

	UserListHandler(RoomUserListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	final RoomUserListFragment fragment;

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -1:
			fragment.refreshView.onRefreshComplete();
			fragment.hasMore = false;
			break;
		case 0:
			fragment.refreshView.onRefreshComplete();
			// After page 1 loads, page becomes 2, so the next pull-up requests page 2.
			fragment.page++;
			ArrayList tempList = (ArrayList) msg.obj;
			if (fragment.refreshing) {
				fragment.userAdapter.clear();
			}
			fragment.userAdapter.addAll(tempList);
			fragment.userAdapter.notifyDataSetChanged();
			fragment.hasMore = false;
			break;

		case 1:

			if (!fragment.hasMore)
				ToastUtils.showToast(fragment.activity, "没有数据");
			fragment.refreshView.onRefreshComplete();
			fragment.refreshView
					.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			fragment.hasMore = false;
			break;

		default:
			break;

		}
	}
}
