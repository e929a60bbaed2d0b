/*
 * Applies song book replies from requestSodList. A `what` of 0 appends a page and advances
 * songPage. A `what` of 1 sets the list to pull-down only, so no further pages are requested. A
 * `what` of -1 only ends the refresh.
 */
package com.sylera.ishow.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sylera.ishow.bean.Song;

import java.util.ArrayList;

class SongHandler extends Handler {
	final SongFragment fragment;

	SongHandler(SongFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			fragment.songList.onRefreshComplete();
			fragment.songPage++;
			// The page is appended without clearing, because pull-down already emptied the adapter
			// before asking for page 1.
			ArrayList<Song> addSongs = (ArrayList<Song>) msg.obj;
			fragment.songAdapter.addAll(addSongs);
			fragment.songAdapter.notifyDataSetChanged();
			break;
		case 1:
			fragment.songList.onRefreshComplete();
			fragment.songList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			break;
		case -1:
			fragment.songList.onRefreshComplete();
			break;
		default:
			break;
		}
	}
}
