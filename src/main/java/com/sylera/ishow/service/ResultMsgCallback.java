/*
 * Handles endpoints that return only an errorcode and a msg. Both are copied, with the request
 * code, into a Result that is delivered for every code; a null response delivers null.
 */
package com.sylera.ishow.service;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.sylera.ishow.callback.ResultCallback;
import com.sylera.ishow.bean.Result;

import org.json.JSONObject;

/**
 * 有些接口只有一个msg返回值。
 * 
 * 
 */
class ResultMsgCallback extends AjaxCallback {

	private final ResultCallback listener;
	private final int requestCode;

	ResultMsgCallback(ResultCallback listener, int requestCode) {
		this.listener = listener;
		this.requestCode = requestCode;
	}

	public void parseResultMsg(String tag, JSONObject json, AjaxStatus request) {
		if (json == null) {
			listener.loadComplete(null);
			return;
		}
		Result result = new Result();
		result.setRequestCode(requestCode);
		// optInt without a default returns 0 when errorcode is missing or not a number.
		int errcode = json.optInt("errorcode");
		// optString gives a non-null string even when msg is missing.
		String msg = json.optString("msg");
		result.setMsg(msg);
		result.setCode(errcode);
		listener.loadComplete(result);
	}

	@Override
	public void callback(String tag, Object json, AjaxStatus request) {
		parseResultMsg(tag, (JSONObject) json, request);
	}

}
