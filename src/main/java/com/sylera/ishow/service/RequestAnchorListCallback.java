/*
 * Parses an anchor-list reply like the other list callbacks. It also tags the Result with the
 * request code given at construction and records the errorcode, which lets a listener shared by
 * several requests tell their results apart.
 */
package com.sylera.ishow.service;

import com.androidquery.callback.AjaxStatus;
import com.sylera.ishow.bean.Anchor;
import com.sylera.ishow.bean.Result;
import com.sylera.ishow.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class RequestAnchorListCallback extends com.androidquery.callback.AjaxCallback {

	private final ResultCallback listener;
	private final int requestCode;

	RequestAnchorListCallback(ResultCallback listener, int requestCode) {
		this.listener = listener;
		this.requestCode = requestCode;
	}

	/**
	 * A null reply gives loadComplete(null), and errorcode 1 gives a Result. Other codes,
	 * including a missing errorcode read as 0, produce no call.
	 */
	public void onRequestAnchorListResponse(String url, JSONObject object,
			AjaxStatus configuration) {
		if (object == null) {
			listener.loadComplete(null);
		} else {
			int code;
			JSONObject jsonData;
			Result<List<Anchor>> result = new Result<List<Anchor>>();
			// The request code is set before the code check, but for codes other than 1 this
			// Result is dropped unsent.
			result.setRequestCode(requestCode);
			code = object.optInt("errorcode", 0);
			if (code == 1) {
				List<Anchor> anchors = new ArrayList<Anchor>();
				JSONArray array = object.optJSONArray("data");
				if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						jsonData = array.optJSONObject(i);
						Anchor anchor = new com.google.gson.Gson().fromJson(jsonData.toString(),
								Anchor.class);
						anchors.add(anchor);
					}
				}
				// The code stored is always 1 at this point.
				result.setCode(code);
				result.setObject(anchors);
				listener.loadComplete(result);
			}
		}
	}

	@Override
	public void callback(String url, Object object, AjaxStatus configuration) {
		JSONObject jsonObject = (JSONObject) object;
		onRequestAnchorListResponse(url, jsonObject, configuration);
	}

}
