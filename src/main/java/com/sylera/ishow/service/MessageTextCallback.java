/*
 * Always sends what 0 to the Handler with the response's msg, whatever the errorcode, so this
 * class gives receivers no success or failure signal.
 */
package com.sylera.ishow.service;

import android.os.Handler;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

class MessageTextCallback extends AjaxCallback {

	private final Handler handler;

	MessageTextCallback(Handler handler) {
		this.handler = handler;
	}

	public void handleResponse(final String url, final JSONObject json, final AjaxStatus header) {
				// A null response yields an empty string rather than a null obj.
				final String msg = json != null ? json.optString("msg") : "";
				handler.sendMessage(handler.obtainMessage(0, msg));
	}

	@Override
	public void callback(String url, Object json, AjaxStatus header) {
		handleResponse(url, (JSONObject) json, header);
	}

}
