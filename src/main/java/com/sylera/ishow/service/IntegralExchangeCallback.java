package com.sylera.ishow.service;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.sylera.ishow.bean.Result;
import com.sylera.ishow.callback.ResultCallback;

import org.json.JSONObject;

/**
 * 积分兑换(do=integralExchange)：Result带请求码、errorcode和msg；无响应时为null
 */
class IntegralExchangeCallback extends AjaxCallback<JSONObject> {

	private final ResultCallback listener;
	private final int requestCode;

	IntegralExchangeCallback(ResultCallback listener, int requestCode) {
		this.listener = listener;
		this.requestCode = requestCode;
	}

	@Override
	public void callback(String url, JSONObject json, AjaxStatus status) {
		if (json == null) {
			listener.loadComplete(null);
			return;
		}
		Result result = new Result();
		result.setRequestCode(requestCode);
		result.setCode(json.optInt("errorcode"));
		result.setMsg(json.optString("msg"));
		listener.loadComplete(result);
	}
}
