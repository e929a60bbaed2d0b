package com.sylera.ishow.ui;

import android.content.DialogInterface;

/**
 * Listens for a dialog button and finishes the live room through finishWithResult, whichever
 * button is pressed.
 */
class LiveRoomDialogClickListener implements DialogInterface.OnClickListener {
	final LiveRoomActivity activity;

	LiveRoomDialogClickListener(LiveRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finishWithResult();
	}
}
