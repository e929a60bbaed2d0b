/*
 * Parses the reply to an anchor search into a Result wrapping a List of Anchor and hands it to a
 * ResultCallback. callback casts the response, and onAnchorSearchResponse deserializes each "data"
 * element with Gson, keeping the array's order.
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

class AnchorSearchCallback extends com.androidquery.callback.AjaxCallback {
	private final ResultCallback listener;

	AnchorSearchCallback(ResultCallback listener) {
		this.listener = listener;
	}

	/**
	 * loadComplete receives null when there is no reply and a Result only when errorcode equals 1.
	 * For other codes the listener is never called, so it must not wait on one.
	 */
	public void onAnchorSearchResponse(String url, JSONObject object,
			AjaxStatus configuration) {
		int code;
		Result<List<Anchor>> result = new Result<List<Anchor>>();
		if (object == null) {
			listener.loadComplete(null);
		} else {
			code = object.optInt("errorcode", 0);
			if (code == 1) {
				JSONArray array = object.optJSONArray("data");
				List<Anchor> anchors = new ArrayList<Anchor>();
				// With no "data" array, or an empty one, the listener still gets a Result whose
				// list is empty.
				if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject data = array.optJSONObject(i);
						Anchor anchor = new com.google.gson.Gson().fromJson(data.toString(),
								Anchor.class);
						anchors.add(anchor);
					}
				}
				result.setObject(anchors);
				listener.loadComplete(result);
			}
		}
	}

	@Override
	public void callback(String url, Object object, AjaxStatus configuration) {
		JSONObject jsonObject = (JSONObject) object;
		onAnchorSearchResponse(url, jsonObject, configuration);
	}

}
