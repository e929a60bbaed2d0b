/*
 * Dialog click handler that finishes the given payment activity, whichever button is pressed.
 */
package com.sylera.ishow.wxapi;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener{
	final WXPayEntryActivity activity;
	
	FinishOnClickListener(WXPayEntryActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

}
