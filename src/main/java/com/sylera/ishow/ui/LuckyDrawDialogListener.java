/*
 * Dialog click listener that resets the draw boxes through resetBoxes, whichever button was
 * reported.
 */
package com.sylera.ishow.ui;

import android.content.DialogInterface;

class LuckyDrawDialogListener implements DialogInterface.OnClickListener {

	final LuckyDrawActivity activity;

	LuckyDrawDialogListener(LuckyDrawActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.resetBoxes();
	}

}
