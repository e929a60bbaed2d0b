/*
 * Extracts a token from a response and posts it to a Handler as what 0, or posts an error text as
 * what -1. Success is read from the status field, not from errorcode.
 */
package com.sylera.ishow.service;

import android.os.Handler;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

class TokenCallback extends AjaxCallback {

	private final Handler handler;

	TokenCallback(Handler handler) {
		this.handler = handler;
	}
	
	public void handleResponse(final String url, JSONObject json, final AjaxStatus header) {
			if(json == null){
				// obj is an empty string rather than null when no JSON arrived.
				handler.sendMessage(handler.obtainMessage(-1, ""));
				return;
			}
			final int state_code = json.optInt("status");
			if(state_code == 1){
				
				// A status of 1 without a token field still sends what 0, with an empty string.
				handler.sendMessage(handler.obtainMessage(0, json.optString("token", "")));
			}else{
				handler.sendMessage(handler.obtainMessage(-1, json.optString("msg")));
			}
		
	
	}

	@Override
	public void callback(String url, Object json, AjaxStatus header) {
		handleResponse(url, (JSONObject) json, header);
	}
	
	
}
