/*
 * Dialog click listener that finishes the LogoActivity, ignoring which button was reported.
 */
package com.sylera.ishow.ui;

import android.content.DialogInterface;

class LogoExitDialogListener implements DialogInterface.OnClickListener {

	final LogoActivity activity;

	LogoExitDialogListener(LogoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

}
