/*
 * Submits a login form over HTTPS on a background thread and reports the outcome to a Handler on
 * the UI thread. doInBackground builds the form fields, including an encoded redirect string that
 * carries device info. It posts them with the supplied HttpClient and parses the body as JSON.
 * onPostExecute then maps the JSON code to one Handler message, and any failure during the request
 * yields null, which is reported as a generic failure.
 */
package com.sylera.ishow.service;

import android.os.AsyncTask;
import android.os.Handler;

import com.androidquery.AQuery;
import com.google.gson.Gson;
import com.sylera.ishow.bean.UserBean;
import com.sylera.ishow.util.DeviceInfo;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

class LoginTask extends AsyncTask<Void, Void, JSONObject> {
	private final String account;
	private final String password;
	private final AQuery clientInfoProvider;
	private final String captchaCode;
	private final HttpClient httpClient;
	/**
	 * Receives exactly one message per run: what 0 with a UserBean, or what 5 or -1 with a message
	 * string.
	 */
	private final Handler handler;

	// Constructor to initialize instance variables
	LoginTask(String account, String password, AQuery clientInfoProvider, String captchaCode, HttpClient httpClient, Handler handler) {
		this.account = account;
		this.password = password;
		this.clientInfoProvider = clientInfoProvider;
		this.captchaCode = captchaCode;
		this.httpClient = httpClient;
		this.handler = handler;
	}

	// Perform login with provided credentials
	protected JSONObject doLogin(Void... params) {
		Map<String, String> loginParams = new HashMap<String, String>();
		loginParams.put("e", account);
		loginParams.put("p", password);
		loginParams.put("d", "video.example");

		// Construct redirection URL
		String redirectUrl = "http://www.show.example/login/phone_login_callback.php?client_info=" + DeviceInfo.buildJsonInfo(clientInfoProvider.getContext())
				+ "|http://www.show.example/login/phone_login_err_callback.php?client_info=" + DeviceInfo.buildJsonInfo(clientInfoProvider.getContext())
				+ "|http://www.show.example/";
		// The three URLs are joined with '|' and URL-encoded as one value, and the form entity
		// later encodes that value again as UTF-8 form data.
		loginParams.put("u", URLEncoder.encode(redirectUrl));
		loginParams.put("icode", captchaCode);
		loginParams.put("client", "1");
		loginParams.put("captcha_type", "woxiu_login");

		try {
			HttpPost loginRequest = new HttpPost("https://user.video.example/login/?do=loginSubmit");
			loginRequest.setHeader("Referer", "http://www.show.example/");

			// Prepare request entity (form parameters)
			List<NameValuePair> formVariables = new ArrayList<NameValuePair>();
			// The parameters come from a HashMap, so the order of fields in the form body is not
			// fixed.
			for (Map.Entry<String, String> val : loginParams.entrySet()) {
				formVariables.add(new BasicNameValuePair(val.getKey(), val.getValue()));
			}
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(formVariables, HTTP.UTF_8);
			loginRequest.setEntity(entity);

			// Execute the request
			HttpResponse response = httpClient.execute(loginRequest);
			String resultJson = EntityUtils.toString(response.getEntity());

			// Parse JSON response
			return new JSONObject(resultJson);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached when sending the request, reading the body or parsing the JSON throws;
		// handleLoginResult treats this null as a failed login.
		return null;
	}

	// Handle the result of the login operation
	protected void handleLoginResult(JSONObject jsonObject) {
		if (jsonObject != null) {
			String code = jsonObject.optString("code");
			// Code "1" is success, and Gson maps the whole response onto UserBean. "5401" gets its
			// own message what 5. Every other code becomes what -1 with the server's message,
			// including a missing code, for which optString returns an empty string.
			if (code.equals("1")) {
				UserBean user = new Gson().fromJson(jsonObject.toString(), UserBean.class);
				handler.sendMessage(handler.obtainMessage(0, user));
			} else if (code.equals("5401")) {
				handler.sendMessage(handler.obtainMessage(5, jsonObject.optString("message")));
			} else {
				handler.sendMessage(handler.obtainMessage(-1, jsonObject.optString("message")));
			}
		} else {
			handler.sendMessage(handler.obtainMessage(-1, "请检查登录信息"));
		}
	}

	// Perform the login task asynchronously
	@Override
	protected JSONObject doInBackground(Void... params) {
		// Runs on the AsyncTask worker thread, so the blocking HTTP call stays off the UI thread.
		return doLogin(params);
	}

	// Handle the result on the UI thread
	@Override
	protected void onPostExecute(JSONObject result) {
		// Runs on the UI thread after doInBackground returns and receives its JSON object or null.
		handleLoginResult(result);
	}
}
