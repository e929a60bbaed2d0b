/*
 * Downloads a captcha image off the UI thread with the supplied HttpClient and shows it in the
 * given ImageView. doInBackground fetches and decodes the bytes, and onPostExecute sets the bitmap
 * on the main thread. Any failure yields null, so the view keeps its current image.
 */
package com.sylera.ishow.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

class CaptchaLoadTask extends AsyncTask<Void, Void, Bitmap> {

	private final HttpClient client;
	private final ImageView imageView;

	CaptchaLoadTask(HttpClient client, ImageView imageView) {
		this.client = client;
		this.imageView = imageView;
	}

	protected Bitmap loadCaptcha(Void... params) {
		// Math.random() gives the rnd parameter a new value on each call, so no two request URLs
		// match.
		String codeUrl = String.format("http://user.videoportal.example/api/get_auth.php?t=woxiu_reg&rnd=%s", String.valueOf(Math.random()));
		try {
			HttpGet codeGet = new HttpGet(codeUrl);
			HttpResponse response = client.execute(codeGet);
			return BitmapFactory.decodeStream(new java.io.ByteArrayInputStream(org.apache.http.util.EntityUtils.toByteArray(response.getEntity())));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	protected void showCaptcha(Bitmap bitmap) {
		if (null != bitmap) {
			imageView.setImageBitmap(bitmap);
		}
		
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		return loadCaptcha(params);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		showCaptcha(result);
	}

}
