/*
 * Maps a response onto Handler messages: errorcode 1 and -9 both send what 0 with the trimmed msg,
 * and anything else sends what -1.
 */
package com.sylera.ishow.service;

import android.os.Handler;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

class MessageStatusCallback extends AjaxCallback {

	private final Handler handler;
	private final int requestCode;

	MessageStatusCallback(Handler handler,int requestCode) {
		this.handler = handler;
		this.requestCode = requestCode;
	}

	public void handleResponse(final String url, final JSONObject json, final AjaxStatus header) {
		if(json == null){
			// A null response sends an empty string, so obj is never null in any branch of this
			// class.
			handler.sendMessage(handler.obtainMessage(-1,""));
			return;
		}
		final int state_code = json.optInt("errorcode",0);
		final String msg = json.optString("msg").trim();//返回的信息
		if(state_code == 1){
			// Only this branch puts requestCode in arg1; the -9 branch leaves arg1 at 0, so
			// receivers can tell the two apart unless requestCode is 0.
			handler.sendMessage(handler.obtainMessage(0,requestCode,0,msg));
		}else if(state_code == -9){
			handler.sendMessage(handler.obtainMessage(0, msg));
		}else{
			handler.sendMessage(handler.obtainMessage(-1,msg));
		}
	}

	@Override
	public void callback(String url, Object json, AjaxStatus header) {
		handleResponse(url, (JSONObject) json, header);
	}
}
