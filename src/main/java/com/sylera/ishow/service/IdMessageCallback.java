package com.sylera.ishow.service;

import android.os.Handler;

import com.a.b.c;
import com.a.b.d;

import org.json.JSONObject;

class IdMessageCallback extends c {

	private final Handler handler;
	private final int value;

	IdMessageCallback(Handler handler,int value) {
		this.handler = handler;
		this.value = value;
	}

	public void handleResponse(final String url, final JSONObject json, final d header) {
		final int state_code = json.optInt("errorcode");
		// On success the message object is the constructor value boxed as an Integer, not server
		// data; failures carry the server msg with what -1.
		if(state_code == 1){
			handler.sendMessage(handler.obtainMessage(0, value));
		}else{
			handler.sendMessage(handler.obtainMessage(-1, json.optString("msg")));
		}
	}

	@Override
	public void callback(String url, Object json, d header) {
		handleResponse(url, (JSONObject) json, header);
	}

}
