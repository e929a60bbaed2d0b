/*
 * Reports success to a Handler as what 0 carrying the constructor's value, or failure as what -1
 * carrying an error text.
 */
package com.sylera.ishow.service;

import android.os.Handler;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

class IdMessageCallback extends AjaxCallback {

	private final Handler handler;
	private final int value;

	IdMessageCallback(Handler handler,int value) {
		this.handler = handler;
		this.value = value;
	}

	public void handleResponse(final String url, final JSONObject json, final AjaxStatus header) {
		// Null JSON maps to -1, so it cannot match the success code 1.
		final int state_code = json == null ? -1 : json.optInt("errorcode");
		if(state_code == 1){
			handler.sendMessage(handler.obtainMessage(0, value));
		}else{
			// Without JSON the text comes from AjaxStatus.getMessage; otherwise it comes from the
			// response's msg field.
			handler.sendMessage(handler.obtainMessage(-1, json == null ? header.getMessage() : json.optString("msg")));
		}
	}

	@Override
	public void callback(String url, Object json, AjaxStatus header) {
		handleResponse(url, (JSONObject) json, header);
	}

}
