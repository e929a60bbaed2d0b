/*
 * Casts the response to JSONObject and passes it unchanged to the base AjaxCallback callback,
 * adding no handling of its own.
 */
package com.sylera.ishow.service;

import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

class PassThroughCallback extends com.androidquery.callback.AjaxCallback {

	public void forwardResponse(String url, JSONObject object,
			AjaxStatus configuration) {
		// The super call is what reaches the base class. Calling callback here would dispatch back
		// to the override below and loop.
		super.callback(url, object, configuration);
	}

	@Override
	public void callback(String url, Object object, AjaxStatus configuration) {
		JSONObject jsonObject = (JSONObject) object;
		forwardResponse(url, jsonObject, configuration);
	}
	

}
