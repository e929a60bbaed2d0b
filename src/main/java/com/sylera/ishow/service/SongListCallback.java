/*
 * Parses a song-list response into Song objects and posts the result to a Handler. what 0 carries
 * the list, what 1 marks an empty data array, and what -1 covers a missing array, a null response
 * or an errorcode other than 1.
 */
package com.sylera.ishow.service;

import android.os.Handler;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.sylera.ishow.bean.Song;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class SongListCallback extends AjaxCallback {

	private final Handler handler;

	SongListCallback(Handler handler) {
		this.handler = handler;
	}

	public void handleResponse(final String url, final JSONObject json, final AjaxStatus header) {
		// Null JSON and a missing errorcode both become 0, which leads to -1.
		final int state_code = json == null ? 0 : json.optInt("errorcode", 0);
		if(state_code == 1){
			final JSONArray msgArray = json.optJSONArray("data");
			if (msgArray != null) {
				if (msgArray.length() > 0) {
					final ArrayList<Song> newList = new ArrayList<Song>();
					final Gson gson = new Gson();

					// One Gson instance converts each element's JSON text into a Song, keeping the
					// array order.
					for (int i = 0; i < msgArray.length(); i++) {
						newList.add(gson.fromJson(msgArray.optJSONObject(i)
								.toString(), Song.class));
					}
					handler.sendMessage(handler.obtainMessage(0, newList));
				} else {
					handler.sendEmptyMessage(1);
				}
			} else {
				handler.sendEmptyMessage(-1);
			}
		}else{
			handler.sendEmptyMessage(-1);
		}
	}

	@Override
	public void callback(String url, Object json, AjaxStatus header) {
		handleResponse(url, (JSONObject) json, header);
	}
}
