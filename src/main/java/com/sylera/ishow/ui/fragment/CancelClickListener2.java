/*
 * Dialog button listener that only dismisses its own dialog; the sign-in fragment it holds is not
 * used.
 */
package com.sylera.ishow.ui.fragment;

import android.content.DialogInterface;

class CancelClickListener2 implements DialogInterface.OnClickListener {

	final SignInFragment fragment;

	CancelClickListener2(SignInFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
