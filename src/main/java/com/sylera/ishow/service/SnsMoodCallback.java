package com.sylera.ishow.service;

import com.a.b.c;
import com.a.b.d;
import com.b.b.aq;
import com.sylera.ishow.bean.Result;
import com.sylera.ishow.bean.SnsMood;
import com.sylera.ishow.listener.ResultCallback;

import org.json.JSONObject;

class SnsMoodCallback extends c {
	
	private final ResultCallback listener;
	private final int requestCode;

	SnsMoodCallback(ResultCallback listener, int requestCode) {
		this.listener = listener;
		this.requestCode = requestCode;
	}
	
	/**
	 * A null body reaches the listener as null; otherwise the Result carries requestCode,
	 * errorcode, msg and the "content" object turned into a SnsMood.
	 */
	public void handleResponse(final String url, final JSONObject json,
			final d header) {
		if(json==null){
			listener.loadComplete(null);
		}else{
			Result result = new Result<>();
			result.setRequestCode(requestCode);
			
			// A missing errorcode reads as 0.
			final int state_code = json.optInt("errorcode");
			final JSONObject msgJson = json.optJSONObject("content");
			final String msg = json.optString("msg");
			aq gson = new aq();
			final SnsMood msgObject = gson.a(msgJson.toString(), SnsMood.class);
			result.setMsg(msg);
			result.setCode(state_code);
			result.setObject(msgObject);
			
			listener.loadComplete(result);
		}
	}

	@Override
	public void callback(String url, Object json, d header) {
		handleResponse(url, (JSONObject) json, header);
	}
}
