/*
 * Accepts a JSON response and ignores it; callback casts the result and forwards it to an empty
 * handleResponse.
 */
package com.sylera.ishow.service;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

class EmptyCallback extends AjaxCallback {
	
	public void handleResponse(String url, JSONObject json, AjaxStatus header) {
		//Nothing to do
	}

	@Override
	public void callback(String url, Object json, AjaxStatus header) {
		handleResponse(url, (JSONObject) json, header);
	}
	
}
