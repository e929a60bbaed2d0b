/*
 * Positive button of InfoFragment's login prompt: starts LoginActivity for result with request
 * code 1 from the host activity, so the result returns to that activity.
 */
package com.sylera.ishow.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.sylera.ishow.ui.LoginActivity;

class LoginPromptPositiveListener implements DialogInterface.OnClickListener {
	final InfoFragment fragment;

	LoginPromptPositiveListener(InfoFragment f) {
		fragment = f;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.activity.startActivityForResult(new Intent(fragment.activity,
				LoginActivity.class), 1);
	}
}
