/*
 * Reads three photo strings keyed "1", "2" and "3" from a response's data object into a map and
 * delivers it inside a Result to a ResultCallback. A null response still notifies the listener
 * with a Result that holds only the request code.
 */
package com.sylera.ishow.service;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.sylera.ishow.bean.Result;
import com.sylera.ishow.callback.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class PhotoMapCallback extends AjaxCallback {
	
	private final int requestCode;
	private final ResultCallback listener;

	PhotoMapCallback(int requestCode, ResultCallback listener) {
		this.requestCode = requestCode;
		this.listener = listener;
	}
	
	public void handleResponse(final String url, final JSONObject json,
			final AjaxStatus header) {
		if(json==null){
			Result result = new Result();
			result.setRequestCode(requestCode);
			listener.loadComplete(result);
		}else{
			Result result = new Result();
			result.setRequestCode(requestCode);
			final int state_code = json.optInt("errorcode");
			result.setCode(state_code);
			if(state_code==1){
				final Map<String,String> photoMap = new HashMap<String,String>();
				JSONObject dataJson = json.optJSONObject("data");
				// Without a data object the map stays empty but is still delivered; with one,
				// absent keys become empty strings, so all three keys are present.
				if(dataJson!=null){
					photoMap.put("3",dataJson.optString("3"));
					photoMap.put("2",dataJson.optString("2"));
					photoMap.put("1",dataJson.optString("1"));
				}
				// Receivers cast the object to Map<String,String>.
				result.setObject(photoMap);
				listener.loadComplete(result);
			}
		}
	}

	@Override
	public void callback(String url, Object json, AjaxStatus header) {
		handleResponse(url, (JSONObject) json, header);
	}
}
