/*
 * Converts a data array of comments into an ArrayList of MsgComment with Gson and delivers it to a
 * ResultCallback inside a Result tagged with the constructor's id and request code. Every non-null
 * response reaches the listener, whatever its errorcode.
 */
package com.sylera.ishow.service;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.sylera.ishow.bean.MsgComment;
import com.sylera.ishow.bean.Result;
import com.sylera.ishow.callback.ResultCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class MsgCommentListCallback extends AjaxCallback {
	
	private final ResultCallback listener;
	private final int id;
	private final int requestCode;

	MsgCommentListCallback(ResultCallback listener, int id, int requestCode) {
		this.listener = listener;
		this.id = id;
		this.requestCode = requestCode;
	}
	
	public void handleResponse(final String url, final JSONObject json,
			final AjaxStatus header) {
		if(json==null){
			// A null Result means no JSON arrived at all.
			listener.loadComplete(null);
		}else{
			Result result = new Result();
			
			final int state_code = json.optInt("errorcode");
			final JSONArray msgJson = json.optJSONArray("data");
			Gson gson = new Gson();
			// A missing data array leaves the object null, while an empty array gives an empty
			// list.
			final ArrayList<MsgComment> msgObject = msgJson == null ? null : gson.<ArrayList<MsgComment>>fromJson(msgJson.toString(), new MsgCommentListType().getType());
			result.setId(id);
			result.setRequestCode(requestCode);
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
	 * This subclass captures the generic list type, so Gson builds MsgComment elements rather than
	 * plain maps.
	 */
	class MsgCommentListType extends com.google.gson.reflect.TypeToken<ArrayList<MsgComment>>{};
}
