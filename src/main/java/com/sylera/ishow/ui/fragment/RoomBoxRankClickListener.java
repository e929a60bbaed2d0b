/*
 * Reports a tap on the room box's rank area to the host's RoomBoxListener as action 1.
 */
package com.sylera.ishow.ui.fragment;

import android.view.View;
import android.view.View.OnClickListener;

class RoomBoxRankClickListener implements OnClickListener {

	final RoomBoxFragment fragment;

	RoomBoxRankClickListener(RoomBoxFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View arg0) {
		fragment.roomBoxListener.onBoxAction(1);
	}
}
