package com.sylera.ishow.service;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.sylera.ishow.bean.Result;
import com.sylera.ishow.callback.ResultCallback;

import org.json.JSONObject;

/**
 * 手机绑定(do=phoneBind)：Result带errorcode和msg；无响应时只带请求码（code仍为404）
 */
class PhoneBindCallback extends AjaxCallback<JSONObject> {

	private final int requestCode;
	private final ResultCallback listener;

	PhoneBindCallback(int requestCode, ResultCallback listener) {
		this.requestCode = requestCode;
		this.listener = listener;
	}

	@Override
	public void callback(String url, JSONObject json, AjaxStatus status) {
		Result result = new Result();
		result.setRequestCode(requestCode);
		if (json != null) {
			result.setCode(json.optInt("errorcode"));
			result.setMsg(json.optString("msg"));
		}
		listener.loadComplete(result);
	}
}
