/*
 * Parses an anchor-list response into a Result that holds a List of Anchor. callback casts the
 * response, and parseAnchorListBasic converts each data element with Gson before notifying the
 * listener. The listener is called only for a null response or errorcode 1; any other code
 * produces no call. No request code is set.
 */
package com.sylera.ishow.service;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.sylera.ishow.callback.ResultCallback;
import com.sylera.ishow.bean.Anchor;
import com.sylera.ishow.bean.Result;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 这里的数据对象是主播基础类。
 * 
 *
 */
class AnchorListBasicCallback extends AjaxCallback {

	private final ResultCallback listener;

	AnchorListBasicCallback(ResultCallback listener) {
		this.listener = listener;
	}

	public void parseAnchorListBasic(String tag, JSONObject json, AjaxStatus request) {
		Result result = new Result();
		if (json == null) {
			listener.loadComplete(null);
			return;
		}
		int errcode = json.optInt("errorcode", 0);
		if (errcode == 1) {
			JSONArray ja_anchor = json.optJSONArray("data");
			List<Anchor> anchorList = new ArrayList<Anchor>();
			// A missing or empty data array still delivers a Result with code 1 and an empty list.
			if (ja_anchor != null && ja_anchor.length() > 0) {
				for (int i = 0; i < ja_anchor.length(); i++) {
					JSONObject jo_anchor = ja_anchor.optJSONObject(i);
					// Elements are parsed one at a time, so the list keeps the JSON array order.
					Anchor anchor = new Gson().fromJson(
							jo_anchor.toString(), Anchor.class);
					anchorList.add(anchor);
				}
			}
			result.setCode(errcode);
			result.setObject(anchorList);
			listener.loadComplete(result);
		}
	}

	@Override
	public void callback(String tag, Object json, AjaxStatus request) {
		parseAnchorListBasic(tag, (JSONObject) json, request);
	}

}
