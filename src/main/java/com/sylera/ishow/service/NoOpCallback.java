/*
 * Accepts a JSON response and does nothing with it; callback casts the result and forwards it to
 * an empty handleResponse.
 */
package com.sylera.ishow.service;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

class NoOpCallback extends AjaxCallback {

	public void handleResponse(String url, JSONObject json, AjaxStatus header) {
		//啥都没有
	}

	@Override
	public void callback(String url, Object json, AjaxStatus header) {
		handleResponse(url, (JSONObject) json, header);
	}

}
