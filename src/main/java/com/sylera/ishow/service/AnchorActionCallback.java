/*
 * Turns the JSON reply to an anchor action into Handler messages. callback casts the response and
 * passes it to onAnchorActionResponse, which branches on "errorcode" and posts the "msg" of the
 * reply's "data" object. On success it also calls HttpApi.reportStat with the session and anchor
 * kept from construction.
 */
package com.sylera.ishow.service;

import android.os.Handler;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.sylera.ishow.bean.Anchor;

import org.json.JSONObject;

class AnchorActionCallback extends com.androidquery.callback.AjaxCallback {
	private final Handler handler;
	private final AQuery session;
	private final Anchor anchor;

	AnchorActionCallback(Handler handler, AQuery session,
			Anchor anchor) {
		this.handler = handler;
		this.session = session;
		this.anchor = anchor;
	}

	/**
	 * A null reply posts nothing. Code 1 posts what 0 and then reports the stat, -1 posts what 1,
	 * and -4 posts what -4. Any other code, including a missing errorcode (read as 0), posts
	 * nothing.
	 */
	public void onAnchorActionResponse(String url, JSONObject jsonObject,
			AjaxStatus configuration) {
		if (jsonObject == null) {
			return;
		}
		int code = jsonObject.optInt("errorcode");
		JSONObject data = jsonObject.optJSONObject("data");
		if (code == 1) {
			handler.sendMessage(handler.obtainMessage(0,
					data.optString("msg")));

			HttpApi.reportStat(session, anchor);

		} else if (code == -1) {
			handler.sendMessage(handler.obtainMessage(1,
					data.optString("msg")));
		} else if (code == -4) {
			handler.sendMessage(handler.obtainMessage(-4,
					data.optString("msg")));
		} else {
			if (jsonObject.optString("result").equals("-2147483648")) {

			}
		}
	}

	@Override
	public void callback(String url, Object object, AjaxStatus configuration) {
		JSONObject jsonObject = (JSONObject) object;
		onAnchorActionResponse(url, jsonObject, configuration);
	}

}
