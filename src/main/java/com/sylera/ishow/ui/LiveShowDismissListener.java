package com.sylera.ishow.ui;

import android.content.DialogInterface;

/**
 * Dialog button that only closes the dialog.
 */
class LiveShowDismissListener implements DialogInterface.OnClickListener {
	final LiveShowActivity activity;

	LiveShowDismissListener(LiveShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
