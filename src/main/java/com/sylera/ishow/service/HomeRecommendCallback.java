package com.sylera.ishow.service;

import com.a.b.c;
import com.a.b.d;
import com.b.b.aq;
import com.sylera.ishow.callback.ResultCallback;
import com.sylera.ishow.bean.Anchor;
import com.sylera.ishow.bean.HomeAd;
import com.sylera.ishow.bean.HomeReCommend;
import com.sylera.ishow.bean.HomeTag;
import com.sylera.ishow.bean.Result;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class HomeRecommendCallback extends c {

	private final ResultCallback listener;

	HomeRecommendCallback(ResultCallback listener) {
		this.listener = listener;
	}

	public void parseHomeRecommend(String tag, JSONObject json, d request) {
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
			ArrayList<HomeAd> adList = new aq().a(
					ja_ad.toString(), new HomeAdListToken(this).a());
			ArrayList<Anchor> popularList = new aq().a(
					ja_popular.toString(), new HomePopularListToken(this).a());
			ArrayList<Anchor> topList = new aq().a(
					ja_top.toString(), new HomeTopListToken(this).a());
			ArrayList<HomeTag> labelList = new aq().a(
					ja_label.toString(), new HomeTagListToken(this).a());
			hr.setPopularList(popularList);
			hr.setTopList(topList);
			hr.setLabelList(labelList);
			hr.setAdList(adList);
			result.setCode(errcode);
			result.setObject(hr);
			listener.loadComplete(result);
		}
	}

	@Override
	public void callback(String tag, Object json, d request) {
		parseHomeRecommend(
				tag, (JSONObject) json, request);
	}

}
