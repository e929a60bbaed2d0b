/*
 * Asks the server whether a user name must pass a captcha to log in and, if so, fetches that
 * captcha image in the background. The check and the image download both run in doInBackground.
 * onPostExecute then shows the image and sends message 0, or sends -1 when no image came back.
 */
package com.sylera.ishow.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.ImageView;

import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

class LoginCheckTask extends AsyncTask<Void, Void, Bitmap> {

	private final String userName;
	private final HttpClient client;
	private final ImageView imageView;
	private final Handler handler;

	LoginCheckTask(String userName, HttpClient client, ImageView imageView, Handler handler) {
		this.userName = userName;
		this.client = client;
		this.imageView = imageView;
		this.handler = handler;
	}

	protected Bitmap fetchLoginImage(Void... params) {
		try {
			// The name is URL-encoded as UTF-8 before it goes into the query string, so spaces and
			// non-ASCII characters survive.
			String u = URLEncoder.encode(userName, "utf-8");
			String checkUrl = String.format("http://user.videoportal.example/api/check_auth.php?callback=checkUserSafeStatusResult&t=woxiu_app&user=%s&rand=%s", u, String.valueOf(Math.random()));
			HttpGet checkGet = new HttpGet(checkUrl);
			checkGet.addHeader("referer", "http://www.videoportal.example/");

			// Only a 200 status whose body is exactly checkUserSafeStatusResult(false); plus a
			// newline (case ignored) leads to the captcha download; any other reply falls through
			// to null.
			HttpResponse execute = client.execute(checkGet);
			// 是否需要验证码
			if (execute.getStatusLine().getStatusCode() == 200
					&& "checkUserSafeStatusResult(false);\n".equalsIgnoreCase(EntityUtils.toString(execute.getEntity()))) {
				String codeUrl = String.format("http://user.videoportal.example/api/get_auth.php?t=56_login&rnd=%s", String.valueOf(Math.random()));
				HttpGet codeGet = new HttpGet(codeUrl);
				HttpResponse codeExecute = client.execute(codeGet);
				return BitmapFactory.decodeStream(new java.io.ByteArrayInputStream(EntityUtils.toByteArray(codeExecute.getEntity())));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null covers both a user who needs no captcha and any exception, so the handler gets -1
		// in either case.
		return null;
	}

	protected void showLoginResult(Bitmap result) {
		if (result != null) {
			imageView.setImageBitmap(result);
			handler.sendEmptyMessage(0);
		} else {
			handler.sendEmptyMessage(-1);
		}
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		return fetchLoginImage(params);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		showLoginResult(bitmap);
	}

}
