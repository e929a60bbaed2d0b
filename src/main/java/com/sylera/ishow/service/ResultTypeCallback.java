/*
 * Packs a response's errorcode, msg and type fields into a Result tagged with the request code and
 * hands it to a ResultCallback.
 */
package com.sylera.ishow.service;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.sylera.ishow.bean.Result;
import com.sylera.ishow.callback.ResultCallback;

import org.json.JSONObject;

class ResultTypeCallback extends AjaxCallback {

	private final int requestCode;
	private final ResultCallback listener;
	
	ResultTypeCallback(int requestCode, ResultCallback listener) {
		this.requestCode = requestCode;
		this.listener = listener;
	}
	
	public void handleResponse(final String url, final JSONObject json,
			final AjaxStatus header) {
		// On a null response the listener still gets a Result carrying only the request code, and
		// the method returns before any field is read.
		if (json == null) {
			final Result<?> result = new Result();
			result.setRequestCode(requestCode);
			
			listener.loadComplete(result);
			return;
		}

		final Result<?> result = new Result();
		result.setRequestCode(requestCode);

		// optInt gives 0 and optString gives an empty string for missing keys, so msg and type are
		// never null here.
		final int state_code = json.optInt("errorcode");
		final String msg = json.optString("msg");
		final String type = json.optString("type");
		result.setMsg(msg);
		result.setType(type);
		result.setCode(state_code);
		listener.loadComplete(result);
	}

	@Override
	public void callback(String url, Object json, AjaxStatus header) {
		handleResponse(url, (JSONObject) json, header);
	}
}
