package com.sylera.ishow.service;

import com.a.b.c;
import com.a.b.d;

import org.json.JSONObject;

/**
 * Discards every response; the result reaches no listener or handler.
 */
class EmptyCallback extends c {
	
	public void handleResponse(String url, JSONObject json, d header) {
		//Nothing to do
	}

	@Override
	public void callback(String url, Object json, d header) {
		handleResponse(url, (JSONObject) json, header);
	}
	
}
