package com.sylera.ishow.service;

import android.os.Handler;

import com.a.a_2;
import com.a.b.d;
import com.sylera.ishow.bean.Anchor;

import org.json.JSONObject;

class AnchorActionCallback extends com.a.b.c {
	private final Handler handler;
	private final a_2 session;
	private final Anchor anchor;

	AnchorActionCallback(Handler handler, a_2 session,
			Anchor anchor) {
		this.handler = handler;
		this.session = session;
		this.anchor = anchor;
	}

	/**
	 * Maps errorcode to handler what: 1 to 0, -1 to 1, -4 to -4, each carrying data.msg. Other
	 * codes send nothing. data must exist for those three codes.
	 */
	public void onAnchorActionResponse(String url, JSONObject jsonObject,
			d configuration) {
		int code = jsonObject.optInt("errorcode");
		JSONObject data = jsonObject.optJSONObject("data");
		if (code == 1) {
			handler.sendMessage(handler.obtainMessage(0,
					data.optString("msg")));

			// The stat is reported only on success, after the handler message is queued.
			WoleApi.reportStat(session, anchor);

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
	public void callback(String url, Object object, d configuration) {
		JSONObject jsonObject = (JSONObject) object;
		onAnchorActionResponse(url, jsonObject, configuration);
	}

}
