package com.sylera.ishow.service;

import com.a.b.c;
import com.a.b.d;
import com.b.b.aq;
import com.sylera.ishow.callback.ResultCallback;
import com.sylera.ishow.bean.Anchor;
import com.sylera.ishow.bean.Result;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class AnchorListAltCallback extends c {

	private final ResultCallback listener;

	AnchorListAltCallback(ResultCallback listener) {
		this.listener = listener;
	}

	public void parseAnchorArrayAlt(String tag, JSONObject json, d request) {
		if (json == null && listener != null) {
			listener.loadComplete(null);
			return;
		}
		Result result = new Result();
		int errcode = json.optInt("errorcode", 0);
		if (errcode == 1) {
			JSONArray dataArray = json.optJSONArray("data");
			ArrayList<Anchor> anchorList = new aq().a(dataArray
					.toString(), new AnchorListAltToken(this).a());
			result.setObject(anchorList);
			if (listener != null)
				listener.loadComplete(result);
		}
	}

	@Override
	public void callback(String tag, Object json, d request) {
		parseAnchorArrayAlt(tag, (JSONObject) json, request);
	}

}
