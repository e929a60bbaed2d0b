/*
 * Opens the live room for a tapped row. The Anchor at that position in the list's adapter goes
 * into the "anchor" extra, and the host activity starts LiveRoomActivity for result with request
 * code 3.
 */
package com.sylera.ishow.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sylera.ishow.bean.Anchor;
import com.sylera.ishow.ui.LiveRoomActivity;

class AnchorItemClickListener implements AdapterView.OnItemClickListener {

	final StarAnchorFragment fragment;

	AnchorItemClickListener(StarAnchorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		Intent intent = new Intent(fragment.activity, LiveRoomActivity.class);
		intent.putExtra(
				"anchor",
				(Anchor) ((ListView) fragment.listView.getRefreshableView()).getAdapter().getItem(
						position));
		fragment.activity.startActivityForResult(intent, 3);
	}
}
