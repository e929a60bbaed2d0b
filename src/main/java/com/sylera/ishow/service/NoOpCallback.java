package com.sylera.ishow.service;

import com.a.b.c;
import com.a.b.d;

import org.json.JSONObject;

/**
 * Ignores every response, so the outcome of the request is never reported.
 */
class NoOpCallback extends c {

	public void handleResponse(String url, JSONObject json, d header) {
		//啥都没有
	}

	@Override
	public void callback(String url, Object json, d header) {
		handleResponse(url, (JSONObject) json, header);
	}

}
