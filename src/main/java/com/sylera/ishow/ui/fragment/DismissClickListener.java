/*
 * Dialog button listener that only dismisses its dialog; it keeps the sign-in fragment but does
 * not use it.
 */
package com.sylera.ishow.ui.fragment;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

	final SignInFragment fragment;

	DismissClickListener(SignInFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
