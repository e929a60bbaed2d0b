/*
 * Reports only the status of a reply. errorcode, msg and the constructor's request code go into a
 * Result<Object> with no payload set.
 */
package com.sylera.ishow.service;

import com.androidquery.callback.AjaxStatus;
import com.sylera.ishow.bean.Result;
import com.sylera.ishow.callback.ResultCallback;

import org.json.JSONObject;

class ResultCodeCallback extends com.androidquery.callback.AjaxCallback {
	private final ResultCallback listener;
	private final int requestCode;

	ResultCodeCallback(ResultCallback listener, int requestCode) {
		this.listener = listener;
		this.requestCode = requestCode;
	}

	/**
	 * Unlike the list callbacks, every non-null reply reaches the listener whatever its code. A
	 * missing errorcode reads as 0 and a missing msg as the empty string; a null reply gives
	 * loadComplete(null).
	 */
	public void onResultCodeResponse(String url, JSONObject object,
			AjaxStatus configuration) {
		if (object == null) {
			listener.loadComplete(null);
		} else {
			Result<Object> result = new Result<Object>();
			int code = object.optInt("errorcode");
			String msg = object.optString("msg");
			result.setCode(code);
			result.setRequestCode(requestCode);
			result.setMsg(msg);
			listener.loadComplete(result);
		}
	}

	@Override
	public void callback(String url, Object object, AjaxStatus configuration) {
		JSONObject jsonObject = (JSONObject) object;
		onResultCodeResponse(url, jsonObject, configuration);
	}

}
