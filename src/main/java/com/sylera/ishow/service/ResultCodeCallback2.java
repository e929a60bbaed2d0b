/*
 * Closes the progress dialog, then reports a response to a ResultCallback, storing the code field
 * of the data object in the Result's msg slot along with errorcode and request code.
 */
package com.sylera.ishow.service;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.sylera.ishow.bean.Result;
import com.sylera.ishow.callback.ResultCallback;
import com.sylera.ishow.util.DialogUtils;

import org.json.JSONObject;

/***
 * 在DialogUtils.dismissProgress()基础上增加返回Code2
 */
class ResultCodeCallback2 extends AjaxCallback {
	
	private final ResultCallback listener;
	private final int requestCode;

	ResultCodeCallback2(ResultCallback listener,int requestCode) {
		this.listener = listener;
		this.requestCode = requestCode;
	}
	
	public void handleResponse(final String url, final JSONObject json,
			final AjaxStatus header) {
		// Runs first on every path, including a null response, so the dialog closes even when no
		// Result is built.
		DialogUtils.dismissProgress();//关闭提示框
		
		if(json==null){
			// Listeners get null, not a Result, when no JSON arrived.
			listener.loadComplete(null);
		}else{
			final Result<?> result = new Result();
			result.setRequestCode(requestCode);
			
			final int state_code = json.optInt("errorcode");
			JSONObject data = json.optJSONObject("data");
			// A missing data object or a missing code field both give an empty msg.
			String code2 = data == null ? "" : data.optString("code");
			result.setMsg(code2);
			result.setCode(state_code);
			
			listener.loadComplete(result);
		}
	}

	@Override
	public void callback(String url, Object json, AjaxStatus header) {
		handleResponse(url, (JSONObject) json, header);
	}
}
