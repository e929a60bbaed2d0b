package com.sylera.ishow.service;

import android.os.Handler;

import com.a.b.c;
import com.a.b.d;

import org.json.JSONObject;

class MessageTextCallback extends c {

	private final Handler handler;

	MessageTextCallback(Handler handler) {
		this.handler = handler;
	}

	public void handleResponse(final String url, final JSONObject json, final d header) {
				// The msg is sent as what 0 whatever the errorcode; a missing msg arrives as an
				// empty string.
				final String msg = json.optString("msg");
				handler.sendMessage(handler.obtainMessage(0, msg));
	}

	@Override
	public void callback(String url, Object json, d header) {
		handleResponse(url, (JSONObject) json, header);
	}

}
