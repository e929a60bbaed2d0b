/*
 * Parses an anchor-list response for the listener. On errorcode 1 the data array becomes an
 * ArrayList of Anchor through Gson and AnchorListToken, and any other code yields
 * loadComplete(null). No request code is attached, and a null listener is skipped when the
 * response is present.
 */
package com.sylera.ishow.service;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.sylera.ishow.callback.ResultCallback;
import com.sylera.ishow.bean.Anchor;
import com.sylera.ishow.bean.Result;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class AnchorListCallback2 extends AjaxCallback {

	private final ResultCallback listener;

	AnchorListCallback2(ResultCallback listener) {
		this.listener = listener;
	}

	public void parseAnchorArray(String tag, JSONObject json, AjaxStatus request) {
		if (json == null && listener != null) {
			listener.loadComplete(null);
			return;
		}
		Result result = new Result();
		int errcode = json.optInt("errorcode", 0);
		if (errcode == 1) {
			JSONArray dataArray = json.optJSONArray("data");
			// Starts as an empty list, so a missing data array delivers an empty list rather than
			// null. When data is present, Gson replaces it.
			ArrayList<Anchor> anchorList = new ArrayList<Anchor>();
			if (dataArray != null)
				anchorList = new Gson().fromJson(
						dataArray.toString(), new AnchorListToken(this).getType());
			result.setObject(anchorList);
			if (listener != null)
				listener.loadComplete(result);
		} else if (listener != null) {
			listener.loadComplete(null);
		}
	}

	@Override
	public void callback(String tag, Object json, AjaxStatus request) {
		parseAnchorArray(tag, (JSONObject) json, request);
	}

}
