/*
 * Parses a lucky-draw response into two lists of LuckDraw objects and delivers them, keyed by name
 * in a map, inside a Result to a ResultCallback. A null response still produces a Result with only
 * the request code set, so the listener can tell which request finished. With errorcode 1, the all
 * and entity arrays of the data object are each converted element by element with Gson.
 */
package com.sylera.ishow.service;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.sylera.ishow.bean.LuckDraw;
import com.sylera.ishow.bean.Result;
import com.sylera.ishow.callback.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class LuckDrawCallback extends AjaxCallback {
	
	private final int requestCode;
	private final ResultCallback listener;

	LuckDrawCallback(int requestCode, ResultCallback listener) {
		this.requestCode = requestCode;
		this.listener = listener;
	}
	
	public void handleResponse(final String url, final JSONObject json,
			final AjaxStatus header) {
		if(json==null){
			Result result = new Result();
			result.setRequestCode(requestCode);
			// No code is set on this Result, since nothing was parsed.
			listener.loadComplete(result);
		}else{
			Result result = new Result();
			result.setRequestCode(requestCode);
			final int state_code = json.optInt("errorcode");
			result.setCode(state_code);
			if(state_code==1){
				JSONObject dataJsonObj = json.optJSONObject("data");
				final JSONArray all_array = dataJsonObj.optJSONArray("all");
				final JSONArray entity_array = dataJsonObj.optJSONArray("entity");
				final ArrayList<LuckDraw> all_ldList = new ArrayList<LuckDraw>();
				final ArrayList<LuckDraw> entity_ldList = new ArrayList<LuckDraw>();
				final Map<String,ArrayList<LuckDraw>> resultMap = new HashMap<String,ArrayList<LuckDraw>>();
				// Each element is turned back into JSON text and read by a new Gson instance; the
				// list keeps the array order.
				for(int i=0; i<all_array.length(); i++){
					all_ldList.add(
							new Gson().fromJson(
									all_array.optJSONObject(i).toString(), LuckDraw.class));
				}
				for(int i=0; i<entity_array.length(); i++){
					entity_ldList.add(
							new Gson().fromJson(entity_array.optJSONObject(i).toString(), LuckDraw.class));
				}
				// Listeners read the lists by the keys all and entity, for example
				// map.get("entity").
				resultMap.put("all", all_ldList);
				resultMap.put("entity", entity_ldList);
				
				result.setObject(resultMap);
				listener.loadComplete(result);
			}
		}
	}

	@Override
	public void callback(String url, Object json, AjaxStatus header) {
		handleResponse(url, (JSONObject) json, header);
	}
}
