/*
 * Applies booked-song replies to the booked list. A `what` of 0 advances bookedPage and appends
 * the page, clearing the adapter first while isRefreshing is set. A `what` of 1 allows only
 * pull-down, and shows the empty text instead of the list when nothing is loaded. A `what` of -1
 * only ends the refresh.
 */
package com.sylera.ishow.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sylera.ishow.bean.Song;

import java.util.ArrayList;

class SongedHandler extends Handler {
	final SongFragment fragment;

	SongedHandler(SongFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			fragment.bookedSongList.onRefreshComplete();
			fragment.bookedPage++;
			ArrayList<Song> bookedSongs = (ArrayList<Song>) msg.obj;
			// Clearing here, not before the request, keeps the old rows visible until the new page
			// arrives.
			if (fragment.isRefreshing) {
				fragment.bookedAdapter.clear();
			}
			fragment.bookedAdapter.addAll(bookedSongs);
			fragment.bookedAdapter.notifyDataSetChanged();
			break;
		case 1:
			fragment.bookedSongList.onRefreshComplete();
			fragment.bookedSongList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			if (fragment.bookedAdapter.isEmpty()) {
				fragment.emptyView.setVisibility(View.VISIBLE);
				fragment.bookedSongList.setVisibility(View.GONE);
			} else {
				fragment.emptyView.setVisibility(View.GONE);
				fragment.bookedSongList.setVisibility(View.VISIBLE);
			}
			break;
		case -1:
			fragment.bookedSongList.onRefreshComplete();
			break;
		default:
			break;
		}
	}
}
