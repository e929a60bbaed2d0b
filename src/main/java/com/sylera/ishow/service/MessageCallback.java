package com.sylera.ishow.service;

import android.os.Handler;

import com.a.b.c;
import com.a.b.d;

import org.json.JSONObject;

class MessageCallback extends c {

	private final Handler handler;

	MessageCallback(Handler handler) {
		this.handler = handler;
	}

	public void handleResponse(final String url, final JSONObject json, final d header) {
	
		final int state_code = json.optInt("errorcode");
		// Both branches forward the server msg as the object; only what tells them apart: 0 for
		// errorcode 1, -1 otherwise.
		if(state_code == 1){
			handler.sendMessage(handler.obtainMessage(0, json.optString("msg")));
		}else{
			handler.sendMessage(handler.obtainMessage(-1, json.optString("msg")));
		}
	}

	@Override
	public void callback(String url, Object json, d header) {
		handleResponse(url, (JSONObject) json, header);
	}

}
