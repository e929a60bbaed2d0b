package com.sylera.ishow.service;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.sylera.ishow.bean.WoxiuMessage;
import com.sylera.ishow.bean.Result;
import com.sylera.ishow.callback.ResultCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 私信列表(do=getMsg)：object为data中的WoxiuMessage列表（errorcode不为1时为空列表）；无响应时为null
 */
class MsgCallback extends AjaxCallback<JSONObject> {

	private final ResultCallback listener;

	MsgCallback(ResultCallback listener) {
		this.listener = listener;
	}

	@Override
	public void callback(String url, JSONObject json, AjaxStatus status) {
		if (json == null) {
			listener.loadComplete(null);
			return;
		}
		Result<ArrayList<WoxiuMessage>> result = new Result<ArrayList<WoxiuMessage>>();
		int code = json.optInt("errorcode");
		result.setCode(code);
		result.setMsg(json.optString("msg"));
		ArrayList<WoxiuMessage> list = new ArrayList<WoxiuMessage>();
		JSONArray array = json.optJSONArray("data");
		if (code == 1 && array != null) {
			for (int i = 0; i < array.length(); i++) {
				list.add(new Gson().fromJson(array.optJSONObject(i).toString(),
						WoxiuMessage.class));
			}
		}
		result.setObject(list);
		listener.loadComplete(result);
	}
}
