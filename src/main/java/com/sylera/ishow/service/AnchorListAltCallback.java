/*
 * Parses an anchor-list response for the listener. callback casts the response and calls
 * parseAnchorArrayAlt. On errorcode 1 the whole data array becomes an ArrayList of Anchor in one
 * Gson call, and any other code yields loadComplete(null). No request code is attached, and a null
 * listener is skipped when the response is present.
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

class AnchorListAltCallback extends AjaxCallback {

	private final ResultCallback listener;

	AnchorListAltCallback(ResultCallback listener) {
		this.listener = listener;
	}

	public void parseAnchorArrayAlt(String tag, JSONObject json, AjaxStatus request) {
		if (json == null && listener != null) {
			listener.loadComplete(null);
			return;
		}
		Result result = new Result();
		int errcode = json.optInt("errorcode", 0);
		if (errcode == 1) {
			JSONArray dataArray = json.optJSONArray("data");
			// The token subclass supplies the full generic type ArrayList<Anchor>, which a plain
			// class literal cannot express.
			ArrayList<Anchor> anchorList = new Gson().fromJson(dataArray
					.toString(), new AnchorListAltToken(this).getType());
			result.setObject(anchorList);
			if (listener != null)
				listener.loadComplete(result);
		} else if (listener != null) {
			listener.loadComplete(null);
		}
	}

	@Override
	public void callback(String tag, Object json, AjaxStatus request) {
		parseAnchorArrayAlt(tag, (JSONObject) json, request);
	}

}
