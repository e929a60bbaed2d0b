package com.sylera.ishow.service;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.sylera.ishow.bean.Result;
import com.sylera.ishow.bean.WoxiuVip;
import com.sylera.ishow.callback.ResultCallback;

import org.json.JSONObject;

/**
 * VIP信息(do=getVipInfo)：errorcode为1时object为data解析出的WoxiuVip；无响应时只带请求码（code仍为404）
 */
class VipInfoCallback extends AjaxCallback<JSONObject> {

	private final int requestCode;
	private final ResultCallback listener;

	VipInfoCallback(int requestCode, ResultCallback listener) {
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
			JSONObject data = json.optJSONObject("data");
			if (code == 1 && data != null) {
				result.setObject(new Gson().fromJson(data.toString(),
						WoxiuVip.class));
			}
		}
		listener.loadComplete(result);
	}
}
