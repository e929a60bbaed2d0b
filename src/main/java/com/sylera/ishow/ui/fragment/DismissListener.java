/*
 * Cancel button of the login prompt: it only dismisses the dialog and starts no login.
 */
package com.sylera.ishow.ui.fragment;

import android.content.DialogInterface;

class DismissListener implements
		DialogInterface.OnClickListener {
	final SongFragment fragment;

	DismissListener(SongFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
