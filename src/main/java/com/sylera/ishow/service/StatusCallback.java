package com.sylera.ishow.service;

import android.os.Handler;

import com.a.b.c;
import com.a.b.d;

import org.json.JSONObject;

class StatusCallback extends c {

	private final Handler handler;

	StatusCallback(Handler handler) {
		this.handler = handler;
	}

	public void handleResponse(final String url, final JSONObject json, final d header) {
				// A missing errorcode reads 0. The result goes out as an empty message: what 1 for
				// errorcode 1, -1 for anything else.
				final int state_code = json.optInt("errorcode");
				if(state_code == 1){
					handler.sendEmptyMessage(1);
				}else{
					handler.sendEmptyMessage(-1);
				}
	}

	@Override
	public void callback(String url, Object json, d header) {
		handleResponse(url, (JSONObject) json, header);
	}
}
