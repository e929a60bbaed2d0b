/*
 * When the popup closes, sets the room's videoSelectArrow background back to the mode_down
 * drawable.
 */
package com.sylera.ishow.ui.fragment;

import android.widget.PopupWindow;

import tv.qunxing.meimei.R;

class PopupDismissListener implements PopupWindow.OnDismissListener {

	PopupDismissListener(LiveVideoFragment room) {
		super();
		this.room = room;
	}

	final LiveVideoFragment room;

	@Override
	public void onDismiss() {
		room.videoSelectArrow.setBackgroundResource(R.drawable.mode_down);
	}
}
