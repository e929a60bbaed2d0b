/*
 * Parses a city-list response into a Result holding a List of CityData and the request code.
 * callback casts the response, parseCityList converts each data element with Gson, and the Result
 * is delivered for every errorcode. Only a null response makes the listener receive null.
 */
package com.sylera.ishow.service;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.sylera.ishow.callback.ResultCallback;
import com.sylera.ishow.bean.CityData;
import com.sylera.ishow.bean.Result;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 加载药显示的城市的数据接口。
 * 
 */
class CityListCallback extends AjaxCallback {

	private final ResultCallback listener;
	private final int requestCode;

	CityListCallback(ResultCallback listener, int requestCode) {
		this.listener = listener;
		this.requestCode = requestCode;
	}

	public void parseCityList(String tag, JSONObject json, AjaxStatus request) {
		if (json == null) {
			listener.loadComplete(null);
			return;
		}
		Result result = new Result();
		result.setRequestCode(requestCode);
		// A missing errorcode becomes 0. The code is passed through unchecked, so the listener
		// decides whether it means success.
		int errcode = json.optInt("errorcode", 0);
		List<CityData> cityList = new ArrayList<CityData>();
		JSONArray ja_city = json.optJSONArray("data");
		// An absent or empty data array leaves the list empty, but the Result is still sent.
		if (ja_city != null && ja_city.length() > 0) {
			for (int i = 0; i < ja_city.length(); i++) {
				JSONObject jo_city = ja_city.optJSONObject(i);
				CityData cityData = new Gson().fromJson(
						jo_city.toString(), CityData.class);
				cityList.add(cityData);
			}
		}
		result.setCode(errcode);
		result.setObject(cityList);
		listener.loadComplete(result);
	}

	@Override
	public void callback(String tag, Object json, AjaxStatus request) {
		parseCityList(tag, (JSONObject) json, request);
	}

}
