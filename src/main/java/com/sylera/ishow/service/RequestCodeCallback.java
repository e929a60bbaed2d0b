/*
 * Wraps a response's errorcode and msg in a Result tagged with the request code and passes it to a
 * ResultCallback on both the null and non-null paths.
 */
package com.sylera.ishow.service;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.sylera.ishow.bean.Result;
import com.sylera.ishow.callback.ResultCallback;

import org.json.JSONObject;

class RequestCodeCallback extends AjaxCallback {
	
	private final int requestCode;
	private final ResultCallback listener;

	RequestCodeCallback(int requestCode, ResultCallback listener) {
		this.requestCode = requestCode;
		this.listener = listener;
	}
	
	public void handleResponse(final String url, final JSONObject json,
			final AjaxStatus header) {
		if(json==null){
			// A null response still gives a non-null Result with only the request code set, so
			// listeners need no null check.
			Result result = new Result();
			result.setRequestCode(requestCode);
			listener.loadComplete(result);
		}else{
			Result result = new Result();
			result.setRequestCode(requestCode);
			
			// A missing errorcode reads as 0, and a missing msg reads as an empty string.
			final int state_code = json.optInt("errorcode");
			result.setCode(state_code);
			
			final String msg = json.optString("msg");
			result.setMsg(msg);
			
			listener.loadComplete(result);
		}
	}

	@Override
	public void callback(String url, Object json, AjaxStatus header) {
		handleResponse(url, (JSONObject) json, header);
	}
}
