package com.sylera.ishow.service;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.sylera.ishow.bean.PropInfo;
import com.sylera.ishow.bean.Result;
import com.sylera.ishow.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 使用/停用座驾(do=setMyCar)：errorcode为1时object为data中的PropInfo列表，即刷新后的座驾列表；无响应时只带请求码（code仍为404）
 */
class SetMyCarCallback extends AjaxCallback<JSONObject> {

	private final int requestCode;
	private final ResultCallback listener;

	SetMyCarCallback(int requestCode, ResultCallback listener) {
		this.requestCode = requestCode;
		this.listener = listener;
	}

	@Override
	public void callback(String url, JSONObject json, AjaxStatus status) {
		Result result = new Result();
		result.setRequestCode(requestCode);
		if (json != null) {
			int code = json.optInt("errorcode");
			result.setCode(code);
			result.setMsg(json.optString("msg"));
			if (code == 1) {
				List<PropInfo> list = new ArrayList<PropInfo>();
				JSONArray array = json.optJSONArray("data");
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						list.add(new Gson().fromJson(array.optJSONObject(i)
								.toString(), PropInfo.class));
					}
				}
				result.setObject(list);
			}
		}
		listener.loadComplete(result);
	}
}
