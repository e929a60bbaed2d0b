package com.sylera.ishow.adapter;

import android.content.DialogInterface;

/**
 * "取消" of the login prompt in TaskListAdapter.
 */
class CancelDialogListener implements DialogInterface.OnClickListener {

	CancelDialogListener(TaskListAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	final TaskListAdapter adapter;

	/**
	 * Only closes the dialog; no other action is taken.
	 */
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	};
}
