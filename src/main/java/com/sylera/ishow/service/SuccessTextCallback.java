/*
 * Judges success by whether the reply's whole JSON text contains the substring "成功" anywhere, in
 * keys or values. It posts an empty what 0 if so, and -1 otherwise.
 */
package com.sylera.ishow.service;

import android.os.Handler;

import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

class SuccessTextCallback extends com.androidquery.callback.AjaxCallback {
	private final Handler handler;

	SuccessTextCallback(Handler handler) {
		this.handler = handler;
	}

	public void onSuccessTextResponse(String url, JSONObject token,
			AjaxStatus configuration) {
		if (token.toString().contains("成功")) {
			handler.sendEmptyMessage(0);
		} else {
			handler.sendEmptyMessage(-1);
		}
	}

	@Override
	public void callback(String url, Object object, AjaxStatus configuration) {
		JSONObject jsonObject = (JSONObject) object;
		onSuccessTextResponse(url, jsonObject, configuration);
	}

}
