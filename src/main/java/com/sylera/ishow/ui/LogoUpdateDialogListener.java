/*
 * On click, builds the download URL with the device JSON info as client_info, stores it in
 * AppPreferences, starts UpdateService and finishes the activity.
 */
package com.sylera.ishow.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.sylera.ishow.service.UpdateService;
import com.sylera.ishow.util.AppPreferences;
import com.sylera.ishow.util.DeviceInfo;

class LogoUpdateDialogListener implements DialogInterface.OnClickListener {

	final LogoActivity activity;

	LogoUpdateDialogListener(LogoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String url = String.format("http://www.showapp.example/index.php?action=Phone/Android&do=DownloadApp&client_info=%s",
				DeviceInfo.buildJsonInfo(activity.aQuery.getContext()));
		// The service is started without extras, so the URL is written to preferences before
		// startService.
		AppPreferences.getInstance(activity.mActivity).setDownloadUrl(url);
		activity.mActivity.startService(new Intent(activity.mActivity, UpdateService.class));
		activity.finish();
	}

}
