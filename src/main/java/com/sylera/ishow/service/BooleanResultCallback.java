/*
 * Reports a yes/no reply to a Handler. callback casts the response, and onBooleanResponse posts an
 * empty what 0 when "result" is true, otherwise what -1 with the reply's "message".
 */
package com.sylera.ishow.service;

import android.os.Handler;

import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

class BooleanResultCallback extends com.androidquery.callback.AjaxCallback {
	private final Handler handler;

	BooleanResultCallback(Handler handler) {
		this.handler = handler;
	}

	public void onBooleanResponse(String url, JSONObject object,
			AjaxStatus configuration) {
		// A null reply counts as failure. Its message becomes the empty string, so a failure
		// message always carries a String.
		boolean isSucc = object != null && object.optBoolean("result");
		if (isSucc) {
			handler.sendEmptyMessage(0);
		} else {
			handler.sendMessage(handler.obtainMessage(-1,
					object != null ? object.optString("message") : ""));
		}
	}

	@Override
	public void callback(String url, Object object, AjaxStatus configuration) {
		JSONObject jsonObject = (JSONObject) object;
		onBooleanResponse(url, jsonObject, configuration);
	}
}
