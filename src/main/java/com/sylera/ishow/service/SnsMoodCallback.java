/*
 * Converts a response's content object into a SnsMood with Gson and delivers it, with errorcode,
 * msg and request code, inside a Result to a ResultCallback. A null response is reported as a null
 * Result.
 */
package com.sylera.ishow.service;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.sylera.ishow.bean.Result;
import com.sylera.ishow.bean.SnsMood;
import com.sylera.ishow.callback.ResultCallback;

import org.json.JSONObject;

class SnsMoodCallback extends AjaxCallback {
	
	private final ResultCallback listener;
	private final int requestCode;

	SnsMoodCallback(ResultCallback listener, int requestCode) {
		this.listener = listener;
		this.requestCode = requestCode;
	}
	
	public void handleResponse(final String url, final JSONObject json,
			final AjaxStatus header) {
		if(json==null){
			listener.loadComplete(null);
		}else{
			Result result = new Result<>();
			result.setRequestCode(requestCode);
			
			final int state_code = json.optInt("errorcode");
			final JSONObject msgJson = json.optJSONObject("content");
			final String msg = json.optString("msg");
			Gson gson = new Gson();
			// A missing content object leaves the Result's object null while code and msg are
			// still set, so listeners should check both.
			final SnsMood msgObject = msgJson == null ? null : gson.fromJson(msgJson.toString(), SnsMood.class);
			result.setMsg(msg);
			result.setCode(state_code);
			result.setObject(msgObject);
			
			listener.loadComplete(result);
		}
	}

	@Override
	public void callback(String url, Object json, AjaxStatus header) {
		handleResponse(url, (JSONObject) json, header);
	}
}
