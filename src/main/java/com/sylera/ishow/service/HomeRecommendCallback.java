/*
 * Parses the home recommendation response. On errorcode 1, data is an object with four arrays, ad,
 * top, label and popular. Each array is deserialized with Gson through its own TypeToken subclass
 * and stored in one HomeReCommend inside the Result. A null response and any other code both give
 * the listener null, so the two cases cannot be told apart.
 */
package com.sylera.ishow.service;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.sylera.ishow.callback.ResultCallback;
import com.sylera.ishow.bean.Anchor;
import com.sylera.ishow.bean.HomeAd;
import com.sylera.ishow.bean.HomeReCommend;
import com.sylera.ishow.bean.HomeTag;
import com.sylera.ishow.bean.Result;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class HomeRecommendCallback extends AjaxCallback {

	private final ResultCallback listener;

	HomeRecommendCallback(ResultCallback listener) {
		this.listener = listener;
	}

	public void parseHomeRecommend(String tag, JSONObject json, AjaxStatus request) {
		if (json == null) {
			listener.loadComplete(null);
			return;
		}
		Result result = new Result();
		int errcode = json.optInt("errorcode", 0);
		if (errcode == 1) {
			HomeReCommend hr = new HomeReCommend();
			JSONObject jo_data = json.optJSONObject("data");
			JSONArray ja_ad = jo_data.optJSONArray("ad");
			JSONArray ja_top = jo_data.optJSONArray("top");
			JSONArray ja_label = jo_data.optJSONArray("label");
			JSONArray ja_popular = jo_data.optJSONArray("popular");
			// Each list needs its own token because the element types differ: HomeAd for ad,
			// HomeTag for label, and Anchor for top and popular.
			ArrayList<HomeAd> adList = new Gson().fromJson(
					ja_ad.toString(), new HomeAdListToken(this).getType());
			ArrayList<Anchor> popularList = new Gson().fromJson(
					ja_popular.toString(), new HomePopularListToken(this).getType());
			ArrayList<Anchor> topList = new Gson().fromJson(
					ja_top.toString(), new HomeTopListToken(this).getType());
			ArrayList<HomeTag> labelList = new Gson().fromJson(
					ja_label.toString(), new HomeTagListToken(this).getType());
			hr.setPopularList(popularList);
			hr.setTopList(topList);
			hr.setLabelList(labelList);
			hr.setAdList(adList);
			// The code stored here is always 1, because only that branch reaches this line.
			result.setCode(errcode);
			result.setObject(hr);
			listener.loadComplete(result);
		} else {
			listener.loadComplete(null);
		}
	}

	@Override
	public void callback(String tag, Object json, AjaxStatus request) {
		parseHomeRecommend(
				tag, (JSONObject) json, request);
	}

}
