/*
 * On errorcode 1 posts what 0 with a two-element String array: the reply's msg, then the tag given
 * at construction.
 */
package com.sylera.ishow.service;

import android.os.Handler;

import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

class StringArrayCallback extends com.androidquery.callback.AjaxCallback {

	private final String tag;
	private final Handler handler;

	StringArrayCallback(String tag, Handler handler) {
		this.tag = tag;
		this.handler = handler;
	}

	public void onStringArrayResponse(String url, JSONObject jsonObject,
			AjaxStatus configuration) {
		// A null reply or a missing errorcode yields code 0, which posts nothing. Any other code
		// besides 1 posts what -1 with msg.
		int code = jsonObject != null ? jsonObject.optInt("errorcode", 0) : 0;
		if (code == 1) {
			String[] strings = { jsonObject.optString("msg"), tag };
			handler.sendMessage(handler.obtainMessage(0, strings));
		} else {
			if (jsonObject != null & code != 0) {
				String msg = jsonObject.optString("msg");
				handler.sendMessage(handler.obtainMessage(-1, msg));
			}
		}
	}

	@Override
	public void callback(String url, Object object, AjaxStatus configuration) {
		JSONObject jsonObject = (JSONObject) object;
		onStringArrayResponse(url, jsonObject, configuration);
	}

}
