/*
 * Parses an anchor-list response into a Result that carries the request code. callback casts the
 * response, and parseAnchorList builds an ArrayList of Anchor with one Gson call per data element.
 * The listener sees null for a missing response, the Result for errorcode 1, and nothing for any
 * other code.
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

/**
 * 主播数据接口。
 *
 */
class AnchorListRequestCallback extends AjaxCallback {

	private final int requestCode;
	private final ResultCallback listener;

	AnchorListRequestCallback(int requestCode, ResultCallback listener) {
		this.requestCode = requestCode;
		this.listener = listener;
	}

	public void parseAnchorList(String tag, JSONObject json, AjaxStatus request) {
		Result result = new Result();
		// The Result is prepared before the null check, but a null response sends null, not this
		// Result.
		result.setRequestCode(requestCode);
		if (json == null) {
			listener.loadComplete(null);
			return;
		}
		int errcode = json.optInt("errorcode", 0);
		if (errcode == 1) {
			JSONArray anchorArray = json.optJSONArray("data");
			ArrayList<Anchor> anchorList = new ArrayList<Anchor>();
			// An absent or empty data array gives an empty list with code 1, not null.
			if (anchorArray != null && anchorArray.length() > 0) {
				for (int i = 0; i < anchorArray.length(); i++) {
					JSONObject anchorObject = anchorArray.optJSONObject(i);
					Anchor anchor = new Gson().fromJson(
							anchorObject.toString(), Anchor.class);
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
		parseAnchorList(tag, (JSONObject) json, request);
	}

}
