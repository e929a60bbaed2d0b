/*
 * Positive-button listener for the login prompt.
 */
package com.sylera.ishow.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.sylera.ishow.ui.LoginActivity;

class LoginDialogListener implements DialogInterface.OnClickListener {

	LoginDialogListener(RoomUserListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	final RoomUserListFragment fragment;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Activity activity = fragment.activity;
		Intent intent = new Intent(activity, LoginActivity.class);
		// Starts LoginActivity from the fragment's activity with request code 1, so the login
		// result returns to that activity's onActivityResult.
		activity.startActivityForResult(intent, 1);
	}
}
