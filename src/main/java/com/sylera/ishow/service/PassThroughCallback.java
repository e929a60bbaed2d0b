package com.sylera.ishow.service;

import com.a.b.d;

import org.json.JSONObject;

/**
 * Adds no handling of its own and hands each response straight to the superclass callback.
 */
class PassThroughCallback extends com.a.b.c {

	public void forwardResponse(String url, JSONObject object,
			d configuration) {
		super.callback(url, object, configuration);
	}

	@Override
	public void callback(String url, Object object, d configuration) {
		JSONObject jsonObject = (JSONObject) object;
		forwardResponse(url, jsonObject, configuration);
	}
	

}
