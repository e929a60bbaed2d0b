/*
 * Sends what 1 to the Handler when errorcode is 1 or -2 and what -1 for every other code, so -2
 * counts as success.
 */
package com.sylera.ishow.service;

import android.os.Handler;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

class StatusCheckCallback extends AjaxCallback {

	private final Handler handler;

	StatusCheckCallback(Handler handler) {
		super();
		this.handler = handler;
	}

	public void handleResponse(final String url, final JSONObject json, final AjaxStatus header) {
		// Null JSON maps to -1, which matches neither 1 nor -2 and takes the failure branch.
		final int state_code = json != null ? json.optInt("errorcode") : -1;
		if(state_code == 1||state_code==-2){
			handler.sendEmptyMessage(1);
		}else{
			handler.sendEmptyMessage(-1);
		}
	
	}

	@Override
	public void callback(String url, Object json, AjaxStatus header) {
		handleResponse(url, (JSONObject) json, header);
	}

}
