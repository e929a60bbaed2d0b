package com.sylera.ishow.service;

import android.os.Handler;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

class UnreadCountCallback extends AjaxCallback {

	private final Handler handler;

	UnreadCountCallback(Handler handler) {
		this.handler = handler;
	}

	public void handleResponse(final String url, final JSONObject json, final AjaxStatus header) {
				final int count = json.optInt("count", 0);
				// Nothing is sent for a zero, negative or missing count, or when no handler was
				// given.
				if (count > 0 && handler != null) {
					handler.sendMessage(handler.obtainMessage(0,count));
				}
	}

	@Override
	public void callback(String url, Object json, AjaxStatus header) {
		handleResponse(url, (JSONObject) json, header);
	}

}
