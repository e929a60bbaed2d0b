/*
 * Forwards a successful JSON reply to a Handler as what 0. callback casts the response, and
 * onDataResponse posts an empty what -1 for a null reply or any errorcode other than 1.
 */
package com.sylera.ishow.service;

import android.os.Handler;

import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

class DataCallback extends com.androidquery.callback.AjaxCallback {
	private final int type;
	private final Handler handler;

	DataCallback(int type, Handler handler) {
		this.type = type;
		this.handler = handler;
	}

	public void onDataResponse(String url, JSONObject object, AjaxStatus configuration) {
		if (object != null && object.optInt("errorcode") == 1) {
			// A negative type sends only the "data" sub-object, which is null when that key is
			// absent. Zero or a positive type sends the whole reply.
			if (type < 0) {
				object = object.optJSONObject("data");
				handler.sendMessage(handler.obtainMessage(0, object));
			} else {
				handler.sendMessage(handler.obtainMessage(0, object));
			}
		} else {
			handler.sendEmptyMessage(-1);
		}
	}

	@Override
	public void callback(String url, Object object, AjaxStatus configuration) {
		JSONObject jsonObject = (JSONObject) object;
		onDataResponse(url, jsonObject, configuration);
	}

}
