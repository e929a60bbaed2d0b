/*
 * On click, shows a loading dialog, starts MainActivity with isFromGuide set to true, then
 * finishes the guide so Back does not return to it.
 */
package com.sylera.ishow.ui;

import android.content.Intent;
import android.view.View;

import com.sylera.ishow.util.DialogUtils;

class GuideStartClickListener implements View.OnClickListener {
	final GuideActivity activity;

	GuideStartClickListener(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		DialogUtils.showLoading(activity);
		Intent intent = new Intent(activity, MainActivity.class);
		intent.putExtra("isFromGuide", true);
		activity.startActivity(intent);
		activity.finish();
	}
}
