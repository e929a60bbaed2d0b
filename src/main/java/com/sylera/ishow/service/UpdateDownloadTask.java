/*
 * Runs service.downloadApk for one URL and always posts the integer result to service.handler,
 * using 1 when an exception escapes.
 */
package com.sylera.ishow.service;

import android.os.Message;

/**
 * 具体的下载任务。从服务端下载文件，并把结果发给handler。
 * 
 */
class UpdateDownloadTask implements Runnable {

	final UpdateService service;
	String url;
	Message message;


	public UpdateDownloadTask(UpdateService service,String down) {
		this.service = service;
		// The message is obtained when the task is created, so it exists even if the download
		// throws.
		message = service.handler.obtainMessage();
		url = down;
	}

	@Override
	public void run() {
		try {
			// 下载文件
			int ret = service.downloadApk(url);
			// 返回结果
			message.what = ret;
		} catch (Exception ee) {
			ee.printStackTrace();
			message.what = 1;
		} finally {
			// Sent in finally, so the handler is notified on success and on failure.
			service.handler.sendMessage(message);
		}
	}

}
