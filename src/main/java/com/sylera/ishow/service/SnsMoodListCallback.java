package com.sylera.ishow.service;

import com.a.b.c;
import com.a.b.d;
import com.b.b.aq;
import com.sylera.ishow.bean.Result;
import com.sylera.ishow.bean.SnsMood;
import com.sylera.ishow.listener.ResultCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class SnsMoodListCallback extends c {
	
	private final ResultCallback listener;

	SnsMoodListCallback(ResultCallback listener) {
		this.listener = listener;
	}
	
	/**
	 * A null body gives loadComplete(null); otherwise the "data" array becomes an ArrayList of
	 * SnsMood. No request code is set on this Result.
	 */
	public void handleResponse(final String url, final JSONObject json,
			final d header) {
		if(json==null){
			listener.loadComplete(null);
		}else{
			Result result = new Result();
			
			final int state_code = json.optInt("errorcode");
			final JSONArray msgJson = json.optJSONArray("data");
			aq gson = new aq();
			final ArrayList<SnsMood> msgObject = gson.a(msgJson.toString(), new SnsMoodListType().a());
			result.setCode(state_code);
			result.setObject(msgObject);
			
			listener.loadComplete(result);
		}
	}

	@Override
	public void callback(String url, Object json, d header) {
		handleResponse(url, (JSONObject) json, header);
	}
	
	/**
	 * As a subclass, its type argument ArrayList<SnsMood> stays readable through reflection.
	 */
	class SnsMoodListType extends com.b.b.c.a<ArrayList<SnsMood>>{};
}
