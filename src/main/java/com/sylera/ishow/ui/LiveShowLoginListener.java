package com.sylera.ishow.ui;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Opens login for a result. Request code 1 tags the reply in the activity's onActivityResult.
 */
class LiveShowLoginListener implements DialogInterface.OnClickListener {
	final LiveShowActivity activity;

	LiveShowLoginListener(LiveShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity, LoginActivity.class);
		activity.startActivityForResult(intent, 1);
	}
}
