/*
 * Turns an award response into a Result carrying an Award and passes it to a ResultCallback.
 * Without JSON the listener gets null; otherwise it gets a Result tagged with the request code,
 * errorcode and msg, and only errorcode 1 attaches an Award built from the tjhc_box and data
 * objects.
 */
package com.sylera.ishow.service;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.sylera.ishow.bean.Award;
import com.sylera.ishow.bean.Result;
import com.sylera.ishow.callback.ResultCallback;

import org.json.JSONObject;

class AwardCallback extends AjaxCallback {
		
		private final ResultCallback listener;
		private final int requestCode;
		
		AwardCallback(ResultCallback listener, int requestCode) {
			this.listener = listener;
			this.requestCode = requestCode;
		}

		public void handleResponse(final String url, final JSONObject json,
				final AjaxStatus header) {
			if(json==null){
				// Listeners must accept a null Result, which here means no JSON arrived at all.
				listener.loadComplete(null);
			}else{
				final Result result = new Result();
				result.setRequestCode(requestCode);
				
				final int code = json.optInt("errorcode");
				String msg = json.optString("msg");
				result.setMsg(msg);
				result.setCode(code);
				
				if(code==1){
					// level and time come from tjhc_box; the remaining award fields come from
					// data.
					int level = json.optJSONObject("tjhc_box").optInt("level");
					int time = json.optJSONObject("tjhc_box").optInt("time");
					String award_id = json.optJSONObject("data").optString("award_id");
					String award_name = json.optJSONObject("data").optString("award_name");
					String url_$ = json.optJSONObject("data").optString("url");
					String title = json.optJSONObject("data").optString("title");
					Award award = new Award();
					award.setAward_id(award_id);
					award.setAward_name(award_name);
					award.setLevel(level);
					award.setTime(time);
					award.setTitle(title);
					award.setUrl(url_$);
					
					result.setObject(award);
					listener.loadComplete(result);
				}else{
					// Non-1 codes still reach the listener, with code and msg set but no object.
					listener.loadComplete(result);
				}
			}
			
			

		}

		@Override
		public void callback(String url, Object json, AjaxStatus header) {
			handleResponse(url, (JSONObject) json, header);
		}
	}
