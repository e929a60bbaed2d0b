package com.sylera.ishow.service;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.sylera.ishow.bean.Result;
import com.sylera.ishow.bean.SnsMood;
import com.sylera.ishow.callback.ResultCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 全部主播动态(do=snsAllZbMsg)：object为data中的动态列表，type为下一页请求用的lasttime；无响应时为null
 */
class SnsAllZbMsgCallback extends AjaxCallback<JSONObject> {
	private final ResultCallback listener;
	private final int requestCode;

	SnsAllZbMsgCallback(ResultCallback listener, int requestCode) {
		this.listener = listener;
		this.requestCode = requestCode;
	}

	@Override
	public void callback(String url, JSONObject json, AjaxStatus status) {
		if (json == null) {
			listener.loadComplete(null);
			return;
		}
		Result<ArrayList<SnsMood>> result = new Result<ArrayList<SnsMood>>();
		result.setRequestCode(requestCode);
		result.setCode(json.optInt("errorcode"));
		result.setMsg(json.optString("msg"));
		result.setType(json.optString("type"));
		ArrayList<SnsMood> moods = new ArrayList<SnsMood>();
		JSONArray array = json.optJSONArray("data");
		if (array != null) {
			moods = new Gson().fromJson(array.toString(),
					new SnsMoodListToken().getType());
		}
		result.setObject(moods);
		listener.loadComplete(result);
	}
}
