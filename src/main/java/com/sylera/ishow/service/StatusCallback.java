/*
 * Turns a response into an empty Handler message: what 1 when errorcode is 1, and what -1 for any
 * other code or a null response.
 */
package com.sylera.ishow.service;

import android.os.Handler;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

class StatusCallback extends AjaxCallback {

	private final Handler handler;

	StatusCallback(Handler handler) {
		this.handler = handler;
	}

	public void handleResponse(final String url, final JSONObject json, final AjaxStatus header) {
				// A null response maps to -1, so it never equals the success code 1.
				final int state_code = json == null ? -1 : json.optInt("errorcode");
				if(state_code == 1){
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
