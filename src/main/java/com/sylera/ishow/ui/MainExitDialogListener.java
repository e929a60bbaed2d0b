/*
 * Dialog click listener that finishes the MainActivity, ignoring which button was reported.
 */
package com.sylera.ishow.ui;

import android.content.DialogInterface;

class MainExitDialogListener implements DialogInterface.OnClickListener {

	final MainActivity activity;

	MainExitDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

}
