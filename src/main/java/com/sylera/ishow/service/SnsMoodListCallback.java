/*
 * Converts a data array into an ArrayList of SnsMood with Gson and passes it, with the errorcode,
 * in a Result to a ResultCallback. The Result carries no request code or msg, and a null response
 * is reported as null.
 */
package com.sylera.ishow.service;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.sylera.ishow.bean.Result;
import com.sylera.ishow.bean.SnsMood;
import com.sylera.ishow.callback.ResultCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class SnsMoodListCallback extends AjaxCallback {
	
	private final ResultCallback listener;

	SnsMoodListCallback(ResultCallback listener) {
		this.listener = listener;
	}
	
	public void handleResponse(final String url, final JSONObject json,
			final AjaxStatus header) {
		if(json==null){
			listener.loadComplete(null);
		}else{
			Result result = new Result();
			
			final int state_code = json.optInt("errorcode");
			final JSONArray msgJson = json.optJSONArray("data");
			Gson gson = new Gson();
			// A missing data array gives a null object, and an empty array gives an empty list.
			final ArrayList<SnsMood> msgObject = msgJson == null ? null
					: gson.<ArrayList<SnsMood>>fromJson(msgJson.toString(), new SnsMoodListType().getType());
			result.setCode(state_code);
			result.setObject(msgObject);
			
			listener.loadComplete(result);
		}
	}

	@Override
	public void callback(String url, Object json, AjaxStatus header) {
		handleResponse(url, (JSONObject) json, header);
	}
	
	/**
	 * This subclass captures ArrayList<SnsMood> as a runtime type, so Gson builds SnsMood
	 * elements.
	 */
	class SnsMoodListType extends com.google.gson.reflect.TypeToken<ArrayList<SnsMood>>{};
}
