/*
 * Turns an anchor-detail JSON response into a Result for the listener. callback casts the response
 * to JSONObject and passes it to parseAnchorDetail, which copies the request code and errorcode
 * into the Result and deserializes only the first element of the data array with Gson.
 */
package com.sylera.ishow.service;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.sylera.ishow.callback.ResultCallback;
import com.sylera.ishow.bean.Anchor;
import com.sylera.ishow.bean.Result;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 主播详情，只取data中的第一个主播。
 *
 */
class AnchorDetailCallback extends AjaxCallback {

	private final ResultCallback listener;
	/**
	 * Copied into every Result so a listener shared by several requests can tell which one
	 * answered.
	 */
	private final int requestCode;
	
	AnchorDetailCallback(ResultCallback listener, int requestCode) {
		this.listener = listener;
		this.requestCode = requestCode;
	}

	public void parseAnchorDetail(String tag, JSONObject json, AjaxStatus request) {
		if (json == null) {
			listener.loadComplete(null);
			return;
		}
		Result result = new Result();
		result.setRequestCode(requestCode);
		// A missing errorcode reads as 0. The Result is delivered for any code, so the listener
		// must check it.
		int errorcode = json.optInt("errorcode", 0);
		JSONArray dataJa = json.optJSONArray("data");
		result.setCode(errorcode);
		// An absent or empty data array still delivers the Result, with no object set.
		if (dataJa != null && dataJa.length() > 0) {
			JSONObject anchorJo = dataJa.optJSONObject(0);
			result.setObject(new Gson().fromJson(anchorJo.toString(),
					Anchor.class));
		}
		listener.loadComplete(result);
	}

	@Override
	public void callback(String tag, Object json, AjaxStatus request) {
		parseAnchorDetail(tag, (JSONObject) json, request);
	}

}
