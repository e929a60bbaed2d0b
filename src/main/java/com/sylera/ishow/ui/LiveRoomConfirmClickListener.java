package com.sylera.ishow.ui;

import android.content.DialogInterface;

/**
 * Listens for a dialog button and finishes the live room with a result only when built with option
 * 4. For any other option the click does nothing here.
 */
class LiveRoomConfirmClickListener implements DialogInterface.OnClickListener {
	final LiveRoomActivity activity;
	private final int option;

	LiveRoomConfirmClickListener(LiveRoomActivity activity, int option) {
		this.activity = activity;
		this.option = option;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (option == 4)
			activity.finishWithResult();
	}
}
