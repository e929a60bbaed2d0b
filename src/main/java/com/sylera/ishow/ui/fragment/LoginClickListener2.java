/*
 * Login button of the login prompt: it opens LoginActivity from the host activity with request
 * code 1, so the result reaches that activity's onActivityResult, not the fragment's.
 */
package com.sylera.ishow.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.sylera.ishow.ui.LoginActivity;

class LoginClickListener2 implements DialogInterface.OnClickListener {
	final SongFragment fragment;

	LoginClickListener2(SongFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.activity.startActivityForResult(new Intent(fragment.activity,
				LoginActivity.class), 1);
	}
}
