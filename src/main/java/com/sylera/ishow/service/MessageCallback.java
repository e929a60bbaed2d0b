/*
 * Forwards a response's msg text to a Handler, as what 0 when errorcode is 1 and as what -1
 * otherwise.
 */
package com.sylera.ishow.service;

import android.os.Handler;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

class MessageCallback extends AjaxCallback {

	private final Handler handler;

	MessageCallback(Handler handler) {
		this.handler = handler;
	}

	public void handleResponse(final String url, final JSONObject json, final AjaxStatus header) {
	
		if(json == null){
			// No obj is attached here, so receivers of what -1 must handle a null obj.
			handler.sendMessage(handler.obtainMessage(-1));
			return;
		}
		// A missing errorcode reads as 0 and is treated as failure.
		final int state_code = json.optInt("errorcode");
		if(state_code == 1){
			handler.sendMessage(handler.obtainMessage(0, json.optString("msg")));
		}else{
			handler.sendMessage(handler.obtainMessage(-1, json.optString("msg")));
		}
	}

	@Override
	public void callback(String url, Object json, AjaxStatus header) {
		handleResponse(url, (JSONObject) json, header);
	}

}
