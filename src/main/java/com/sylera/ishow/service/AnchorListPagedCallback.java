/*
 * Parses an anchor-list response into a Result that carries the caller's request code. callback
 * casts the response, and parseAnchorListPaged converts each data element with Gson into a List of
 * Anchor. The listener is called only for a null response or errorcode 1.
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
 * 加载主播数据，结果带上请求码。
 *
 */
class AnchorListPagedCallback extends AjaxCallback {

	private final ResultCallback listener;
	private final int requestCode;

	AnchorListPagedCallback(ResultCallback listener, int requestCode) {
		this.listener = listener;
		this.requestCode = requestCode;
	}

	public void parseAnchorListPaged(String tag, JSONObject json, AjaxStatus request) {
		if (json == null) {
			listener.loadComplete(null);
			return;
		}
		Result result = new Result();
		// The request code is set before the errorcode check but reaches the listener only when
		// errorcode is 1. Other codes produce no call.
		result.setRequestCode(requestCode);
		int errcode = json.optInt("errorcode", 0);
		if (errcode == 1) {
			List<Anchor> anchorList = new ArrayList<Anchor>();
			JSONArray ja_andhor = json.optJSONArray("data");
			// A missing or empty data array still delivers code 1 with an empty list.
			if (ja_andhor != null && ja_andhor.length() > 0) {
				for (int i = 0; i < ja_andhor.length(); i++) {
					JSONObject jo_anchor = ja_andhor.optJSONObject(i);
					// Each element is parsed on its own, so the list follows the JSON array order.
					Anchor anchor = new Gson().fromJson(jo_anchor.toString(),
							Anchor.class);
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
		parseAnchorListPaged(tag, (JSONObject) json, request);
	}

}
