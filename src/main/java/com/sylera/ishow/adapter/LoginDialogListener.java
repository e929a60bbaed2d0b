package com.sylera.ishow.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.sylera.ishow.ui.LoginActivity;

/**
 * "登录" of the login prompt in TaskListAdapter: opens the login screen.
 */
class LoginDialogListener implements DialogInterface.OnClickListener {

	LoginDialogListener(TaskListAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	final TaskListAdapter adapter;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Activity activity = adapter.context;
		Intent intent = new Intent(activity, LoginActivity.class);
		activity.startActivityForResult(intent, 1);
	}
}
