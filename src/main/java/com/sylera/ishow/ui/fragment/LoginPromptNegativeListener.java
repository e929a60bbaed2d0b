/*
 * Negative button of InfoFragment's login prompt; it only dismisses the dialog.
 */
package com.sylera.ishow.ui.fragment;

import android.content.DialogInterface;

class LoginPromptNegativeListener implements DialogInterface.OnClickListener {
	final InfoFragment fragment;

	LoginPromptNegativeListener(InfoFragment f) {
		fragment = f;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
