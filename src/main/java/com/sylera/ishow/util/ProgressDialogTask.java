/*
 * Runnable that creates, configures and shows a progress dialog on whichever thread runs it. It
 * publishes the dialog through DialogUtils.progressDialog so that dismissProgress can cancel it.
 */
package com.sylera.ishow.util;

import android.app.ProgressDialog;
import android.content.Context;

class ProgressDialogTask implements Runnable {
	private final Context context;
	private final String message;
	private final boolean cancelable;

	ProgressDialogTask(Context context, String message,
			boolean cancelable) {
		this.context = context;
		this.message = message;
		this.cancelable = cancelable;
	}

	@Override
	public void run() {
		DialogUtils.progressDialog = new ProgressDialog(context);
		DialogUtils.progressDialog.setMessage(message);
		DialogUtils.progressDialog.setCancelable(cancelable);
		DialogUtils.progressDialog.show();
	}
}
