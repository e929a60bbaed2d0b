package com.sylera.ishow.service;

import com.a.b.c;
import com.a.b.d;
import com.b.b.aq;
import com.sylera.ishow.bean.MsgComment;
import com.sylera.ishow.bean.Result;
import com.sylera.ishow.listener.ResultCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class MsgCommentListCallback extends c {
	
	private final ResultCallback listener;
	private final int id;
	private final int requestCode;

	MsgCommentListCallback(ResultCallback listener, int id, int requestCode) {
		this.listener = listener;
		this.id = id;
		this.requestCode = requestCode;
	}
	
	/**
	 * A null body gives loadComplete(null); otherwise the Result carries id, requestCode,
	 * errorcode and the "data" array as MsgComment objects, whatever the errorcode.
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
			final ArrayList<MsgComment> msgObject = gson.a(msgJson.toString(), new MsgCommentListType().a());
			result.setId(id);
			result.setRequestCode(requestCode);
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
	 * As a subclass, its type argument ArrayList<MsgComment> stays readable through reflection.
	 */
	class MsgCommentListType extends com.b.b.c.a<ArrayList<MsgComment>>{};
}
