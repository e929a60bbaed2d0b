/*
 * Adapts an AQuery ajax callback into a ResultCallback. The response object is cast to a
 * JSONObject and turned into a Result that carries the request code, the error code, the message
 * and a list of SnsMood parsed from the data array.
 */
package com.sylera.ishow.service;

import com.google.gson.Gson;
import com.sylera.ishow.bean.Result;
import com.sylera.ishow.bean.SnsMood;
import com.sylera.ishow.callback.ResultCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class JsonResponseCallback extends com.androidquery.callback.AjaxCallback {
	private final ResultCallback listener;
	private final int requestCode;

	JsonResponseCallback(ResultCallback listener, int requestCode) {
		super();
		this.listener = listener;
		this.requestCode = requestCode;
	}

	public void parseResponse(String responseBody, JSONObject json, com.androidquery.callback.AjaxStatus status) {
		// A null body reaches the listener as a null Result, not as a Result with an error code.
		if (json == null) {
			listener.loadComplete(null);
		} else {
			Result<ArrayList<SnsMood>> result = new Result<ArrayList<SnsMood>>();
			result.setRequestCode(requestCode);

			// optInt and optString fall back to 0 and an empty string when a key is absent, and a
			// missing data array leaves the result's object null.
			int errorCode = json.optInt("errorcode");
			String msg = json.optString("msg");
			JSONArray array = json.optJSONArray("data");
			ArrayList<SnsMood> snsMods = array == null ? null
					: new Gson().<ArrayList<SnsMood>>fromJson(array.toString(), new SnsMoodListToken().getType());

			result.setMsg(msg);
			result.setCode(errorCode);
			result.setObject(snsMods);

			listener.loadComplete(result);
		}
	}

	@Override
	public void callback(String uri, Object obj, com.androidquery.callback.AjaxStatus status) {
		JSONObject json = (JSONObject) obj;
		parseResponse(uri, json, status);
	}
}
