/*
 * Dialog click listener that calls exitLive when built with alert type 0 or 1; with any other type
 * the click does nothing here.
 */
package com.sylera.ishow.ui;

import android.content.DialogInterface;

class LiveShowExitDialogListener implements DialogInterface.OnClickListener {

	final LiveShowActivity activity;
	private final int type;

	LiveShowExitDialogListener(LiveShowActivity activity, int type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (type == 0x00 || type == 0x01) {
			activity.exitLive();
		}
	}

}
