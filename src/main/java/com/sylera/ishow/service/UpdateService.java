/*
 * Downloads an update APK in the background and shows its progress in an ongoing notification.
 * onStartCommand starts an UpdateDownloadTask thread when a download URL is stored, and stops at
 * once when the URL is empty. downloadApk writes the file and advances the notification in 10
 * percent steps. It saves each step, so a later notification resumes from the saved value.
 */
package com.sylera.ishow.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.sylera.ishow.ui.MainActivity;
import com.sylera.ishow.util.AppPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import tv.qunxing.meimei.R;

/**
 * 软件升级服务
 * */
public class UpdateService extends Service {

	File apkFile;

	NotificationManager nm = null;

	private Notification noti = null;
	private Intent it = null;
	private PendingIntent pi = null;

	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		String UpdateUrl = AppPreferences.getInstance(this).getDownloadUrl();
		if (!UpdateUrl.equals("")) {
			new Thread(new UpdateDownloadTask(this, UpdateUrl)).start();
		} else {
			stopSelf();
			return START_NOT_STICKY;
		}

		// Sticky, so if the service is killed mid-download the system restarts it, and
		// onStartCommand reads the URL from preferences again.
		return START_STICKY;
	}

	 Handler handler = new UpdateInstallHandler(this);

	 
	private void showUpdateNotification(){
		// Progress resumes from the count saved by the last download, so the first notification
		// can show a value above 0.
		progress = AppPreferences.getInstance(this).getDownloadCount();
		nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		noti = new Notification();
		it = new Intent(this, MainActivity.class);
		it.putExtra("isUpdating", true);
		pi = PendingIntent.getActivity(this, 0, it, 0);

		noti.icon = android.R.drawable.stat_sys_download;
		// FLAG_NO_CLEAR stops the user from clearing the download notice, and reusing id 0 makes
		// each update replace it.
		noti.flags = Notification.FLAG_NO_CLEAR;

		noti.setLatestEventInfo(this, getResources().getString(R.string.app_name) + " 正在更新中", progress + "%", pi);

		nm.notify(0, noti);
	}
	private int progress = 0;

	public int downloadApk(String urlStr) throws Exception {
		String apkID = getResources().getString(R.string.app_name);
		apkFile = new File("/mnt/sdcard/meimeimm/" + apkID + ".apk");
		// Any earlier file with this name is deleted so the download starts from an empty file; if
		// the new file cannot be created, the service stops and 1 is returned.
		apkFile.getParentFile().mkdirs();
		if (apkFile.exists()) {
			apkFile.delete();
		}
		if (!apkFile.createNewFile()) {
			stopSelf();
			return 1;
		}

		showUpdateNotification();

		FileOutputStream fos = null;
		InputStream is = null;
		HttpURLConnection connection =null;
		
		long bytesRead = 0;

		try {
			URL url = new URL(urlStr);
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestProperty("User-Agent", "PacificHttpClient");
			connection.setConnectTimeout(10 * 1000);
			connection.setReadTimeout(20 * 1000);
			
			int contentLength = connection.getContentLength(); // 文件大小
			int statusCodes = connection.getResponseCode();
			// Only 404 is treated as failure here; the exception reaches the caller after the
			// finally block closes everything.
			if (statusCodes == 404) {
				throw new Exception("fail!");
			}
			
			is = connection.getInputStream();
			fos = new FileOutputStream(apkFile, false);
			byte[] buffer = new byte[1024 * 4];
			int length = -1;
			
			while ((length = is.read(buffer)) > 0) {
				fos.write(buffer, 0, length);

				bytesRead += length;

				// Progress moves in steps of 10 and lags the real percentage. The first chunk
				// always raises 0 to 10. With progress at 10 and 1000 bytes in total, the step to
				// 20 happens only after more than 20 percent is read: 200 bytes gives 20 - 10 =
				// 10, not above 10, while 210 bytes gives 11.
				if (progress == 0 || (int) (100 * bytesRead / contentLength) - 10 > progress) {
					progress += 10;

					AppPreferences.getInstance(this).setDownloadCount(progress);
					noti.setLatestEventInfo(this, getResources().getString(R.string.app_name) + " 正在更新中", progress + "%", pi);

					nm.notify(0, noti);
				}

			}

		} finally {
			if (connection != null) {
				connection.disconnect();
			}
			if(is!=null){
				is.close();
			}

			if (fos != null) {
				fos.close();
			}
		}
		// 0 signals a finished download; 1 is returned only when the file could not be created.
		return 0;
	}
}
