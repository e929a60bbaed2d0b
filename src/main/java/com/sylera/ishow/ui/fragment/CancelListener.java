/*
 * Cancel button of the booking dialog; it does nothing itself, and the dialog closes as alert
 * dialog buttons do.
 */
package com.sylera.ishow.ui.fragment;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {
	final SongFragment fragment;

	CancelListener(SongFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
