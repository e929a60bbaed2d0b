package com.sylera.ishow.http;

import android.os.AsyncTask;

import com.sylera.ishow.util.DialogUtils;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * RequestDao的POST请求：后台执行，结果在UI线程交给UICallBackDao
 */
class PostTask extends AsyncTask<Void, Void, JSONObject> {
	private final String url;
	private final HttpEntity entity;
	private final boolean showProgress;
	private final UICallBackDao callBack;

	PostTask(String url, HttpEntity entity, boolean showProgress,
			UICallBackDao callBack) {
		this.url = url;
		this.entity = entity;
		this.showProgress = showProgress;
		this.callBack = callBack;
	}

	@Override
	protected JSONObject doInBackground(Void... params) {
		try {
			HttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost(url);
			if (entity != null) {
				post.setEntity(entity);
			}
			HttpResponse response = client.execute(post);
			String body = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
			return new JSONObject(body);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		if (showProgress) {
			DialogUtils.dismissProgress();
		}
		callBack.callBack(result);
	}
}
