package com.sylera.ishow.adapter;

import android.content.DialogInterface;

/**
 * "放弃" of the VIP-gift dialog opened by MyOnClickListener: closes the dialog and selects nothing.
 */
class GiftCancelListener implements DialogInterface.OnClickListener {
	final MyOnClickListener listener;

	GiftCancelListener(MyOnClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
