/*
 * Registers an account over HTTP off the UI thread. doInBackground calls register, which builds
 * form parameters, posts them as UTF-8 form data and parses the body as JSON. onPostExecute then
 * runs onRegisterResult on the UI thread, which turns the reply into a Handler message. Any
 * failure in the request or the parsing yields null, which is reported as a fixed failure message.
 */
package com.sylera.ishow.service;

import android.os.AsyncTask;
import android.os.Handler;

import com.androidquery.AQuery;
import com.sylera.ishow.bean.UserBean;
import com.sylera.ishow.util.DeviceInfo;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

class RegisterTask extends AsyncTask<Void, Void, JSONObject> {

	private final String account;
	private final String password;
	private final String inviteCode;
	private final String nickname;
	private final HttpClient httpClient;
	private final AQuery clientInfoSource;
	private final Handler handler;

	RegisterTask(String account, String password, String inviteCode,
			String nickname, AQuery clientInfoSource,
			HttpClient httpClient, Handler handler) {
		this.account = account;
		this.password = password;
		this.inviteCode = inviteCode;
		this.nickname = nickname;
		this.clientInfoSource = clientInfoSource;
		this.httpClient = httpClient;
		this.handler = handler;
	}

	/**
	 * Fields sent: account, pwd, icode, a fixed accType, key_id, callback, the trimmed nickname,
	 * and "attach". "attach" is a query string naming the client page and the two result URLs;
	 * each URL carries device info from DeviceInfo.buildJsonInfo.
	 */
	protected JSONObject register(Void... params) {
		String err_url, our_url;
		Map<String, String> urlParams = new HashMap<String, String>();
		urlParams.put("account", account);
		urlParams.put("pwd", password);
		urlParams.put("icode", inviteCode);
		urlParams.put("accType", "2");
		urlParams.put("key_id", "YOUR_KEY_ID");
		urlParams.put("callback",
				"http://accounts.example/reg/callback_json");
		err_url = "http://www.showroom.example/login/phone_reg_err_callback.php?client_info="
				+ DeviceInfo.buildJsonInfo(clientInfoSource.getContext());
		our_url = "http://www.showroom.example/login/phone_reg_callback.php?client_info="
				+ DeviceInfo.buildJsonInfo(clientInfoSource.getContext());

		// nickname must be non-null, since trim runs outside the try block and an exception here
		// is not caught.
		urlParams.put("nickname", nickname.trim());
		// attach is URL-encoded here and again by the form entity, so after the form itself is
		// decoded the value is still the encoded query string.
		urlParams.put("attach", URLEncoder.encode("page=clientReg&otherFor=app&errurl="
				+ err_url + "&ourl=" + our_url));
		try {
			HttpPost post = new HttpPost(
					"https://accounts.example/reg/?do=signUp");
			post.setHeader("Referer", "http://www.showroom.example/");
			List<NameValuePair> values = new ArrayList<NameValuePair>();
			// Field order follows HashMap iteration, which is unspecified.
			for (Entry<String, String> set : urlParams.entrySet()) {
				values.add(new BasicNameValuePair(set.getKey(), set
						.getValue()));
			}
			post.setEntity(new UrlEncodedFormEntity(values, "UTF-8"));
			// A blocking call on the supplied HttpClient; it is acceptable because this runs in
			// doInBackground.
			HttpResponse response = httpClient.execute(post);
			JSONObject jsonObject = new JSONObject(EntityUtils.toString((response
					.getEntity())));
			return jsonObject;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Every failure path ends here with null.
		return null;
	}

	/**
	 * Code 1 posts what 0 with a UserBean holding userid, user_hex, nickname and ufaceurl. Other
	 * codes post what -1 with the server's "message", and a null reply posts what -1 with a fixed
	 * text.
	 */
	protected void onRegisterResult(JSONObject jsonObject) {
		if (jsonObject != null) {
			if (jsonObject.optInt("code") == 1) {
				UserBean u = new UserBean();
				u.setUserid(jsonObject.optString("userid"));
				u.setUser_hex(jsonObject.optString("user_hex"));
				u.setNickname(jsonObject.optString("nickname"));
				u.setUfaceurl(jsonObject.optString("ufaceurl"));
				handler.sendMessage(handler.obtainMessage(0, u));
			} else {
				handler.sendMessage(handler.obtainMessage(-1, jsonObject
						.optString("message")));
			}
		} else {
			handler.sendMessage(handler.obtainMessage(-1, "注册失败,请检查注册信息"));
		}
	}

	@Override
	protected JSONObject doInBackground(Void... params) {
		return register(params);
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		onRegisterResult(result);
	}

}
