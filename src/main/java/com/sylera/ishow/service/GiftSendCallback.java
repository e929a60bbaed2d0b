/*
 * Reports a gift-send outcome to a Handler as what 0 with a fixed success text, or as what -1 with
 * the server code and message.
 */
package com.sylera.ishow.service;

import android.os.Handler;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

class GiftSendCallback extends AjaxCallback {

	private final Handler handler;

	GiftSendCallback(Handler handler) {
		this.handler = handler;
	}

	public void handleResponse(final String url, final JSONObject postArg, final AjaxStatus header) {
				// A null response becomes an empty JSONObject, so it reads as errorcode 0 with an
				// empty msg and takes the failure branch.
				final JSONObject json = postArg != null ? postArg : new JSONObject();
				final int state_code = json.optInt("errorcode", 0);
				final String msg = json.optString("msg").trim();// 返回的信息
				if (state_code == 1) {
					handler.sendMessage(handler.obtainMessage(0,"发送礼物成功"));
				} else  {
					// arg1 carries the errorcode and obj the trimmed msg.
					handler.sendMessage(handler.obtainMessage(-1, state_code,0,msg));
				}
		}

	@Override
	public void callback(String url, Object json, AjaxStatus header) {
		handleResponse(url, (JSONObject) json, header);
	}
}
