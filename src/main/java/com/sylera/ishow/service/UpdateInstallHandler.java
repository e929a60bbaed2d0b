/*
 * Handles the download result message. On what 0 it cancels notification 0, clears the stored
 * download count and URL, and launches the package installer for service.apkFile. On 1 it does
 * nothing. The service is stopped after every message.
 */
package com.sylera.ishow.service;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.sylera.ishow.util.AppPreferences;

/**
 * 下载完成后负责安装的Handler。
 * 
 */
class UpdateInstallHandler extends Handler {
	final UpdateService service;

	UpdateInstallHandler(UpdateService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			service.nm.cancel(0);
			// The preferences are reset before the install starts, so a later launch does not
			// resume this download.
			AppPreferences.getInstance(service).setDownloadCount(0);
			AppPreferences.getInstance(service).setDownloadUrl("");
			// 安装应用
			Uri uri = Uri.fromFile(service.apkFile);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri,
					"application/vnd.android.package-archive");
			// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a Service
			// context.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			service.startActivity(intent);
			break;
		case 1:
			// 下载文件出错
			break;
		}

		// Runs for every what value, including ones that match no case.
		service.stopSelf();
	}

}
