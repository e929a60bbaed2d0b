/*
 * Parses ranking categories. The data value is an object whose keys each hold an array of
 * RankType. Every array is converted with Gson and stored under its key in a Map of String to List
 * of RankType. The map and errorcode go to the listener for any code, and only a null response
 * sends null.
 */
package com.sylera.ishow.service;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.sylera.ishow.callback.ResultCallback;
import com.sylera.ishow.bean.RankType;
import com.sylera.ishow.bean.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RankTypeMapCallback extends AjaxCallback {

	private final ResultCallback listener;

	RankTypeMapCallback(ResultCallback listener) {
		this.listener = listener;
	}

	public void parseRankTypes(String tag, JSONObject json, AjaxStatus request) {
		if (json == null) {
			listener.loadComplete(null);
			return;
		}
		int errorcode = json.optInt("errorcode", 0);
		JSONObject typeJo = null;
		try {
			// data is read as a string and parsed again as an object. If it is missing or is not
			// an object, parsing fails, typeJo stays null, and an empty map is delivered.
			typeJo = new JSONObject(json.optString("data"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A HashMap does not keep the JSON key order, so callers must not rely on the order of
		// categories.
		Map<String, List<RankType>> map = new HashMap<String, List<RankType>>();
		if (typeJo != null && typeJo.length() > 0) {
			Iterator<String> keys = typeJo.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				JSONArray typeJa = typeJo.optJSONArray(key);
				// Keys whose value is not an array, or is an empty array, are left out of the map.
				if (typeJa != null && typeJa.length() > 0) {
					List<RankType> rankTypes = new ArrayList<RankType>();
					for (int j = 0; j < typeJa.length(); j++) {
						JSONObject rankTypeJo = typeJa.optJSONObject(j);
						RankType rankType = new Gson().fromJson(rankTypeJo.toString(),
								RankType.class);
						rankTypes.add(rankType);
					}
					map.put(key, rankTypes);
				}
			}
		}

		Result result = new Result();
		result.setObject(map);
		result.setCode(errorcode);
		listener.loadComplete(result);
	}

	@Override
	public void callback(String tag, Object json, AjaxStatus request) {
		parseRankTypes(tag, (JSONObject) json, request);
	}

}
