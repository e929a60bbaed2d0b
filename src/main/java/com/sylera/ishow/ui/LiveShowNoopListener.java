package com.sylera.ishow.ui;

import android.content.DialogInterface;

/**
 * Dialog button that takes no action of its own.
 */
class LiveShowNoopListener implements DialogInterface.OnClickListener {
	final LiveShowActivity activity;

	LiveShowNoopListener(LiveShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
