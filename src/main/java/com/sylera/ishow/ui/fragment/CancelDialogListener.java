/*
 * Negative-button listener for the login prompt in RoomUserListFragment; it only dismisses the
 * dialog and does nothing to the fragment.
 */
package com.sylera.ishow.ui.fragment;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

	CancelDialogListener(RoomUserListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	final RoomUserListFragment fragment;

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	};
}
