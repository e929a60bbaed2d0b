/*
 * Reports a tap on the room box's song area to the host's RoomBoxListener as action 2.
 */
package com.sylera.ishow.ui.fragment;

import android.view.View;
import android.view.View.OnClickListener;

class RoomBoxSongClickListener implements OnClickListener {

	final RoomBoxFragment fragment;

	RoomBoxSongClickListener(RoomBoxFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View arg0) {
		fragment.roomBoxListener.onBoxAction(2);
	}
}
