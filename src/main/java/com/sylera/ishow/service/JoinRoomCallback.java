/*
 * Parses the reply to a join-room request and reports to a Handler. A null reply or a refusal
 * posts -3, and the two live_type notices post -1. Otherwise it posts what 0 with a JoinRoomResult
 * bundling host, port, the "jinit" object, "u", the public info strings, switch settings and an
 * Anchor built from the reply. One reply can produce several messages, because the notices do not
 * stop processing.
 */
package com.sylera.ishow.service;

import android.os.Handler;

import com.androidquery.callback.AjaxStatus;
import com.sylera.ishow.bean.Anchor;
import com.sylera.ishow.bean.JoinRoomResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class JoinRoomCallback extends com.androidquery.callback.AjaxCallback {
	private final Handler handler;

	JoinRoomCallback(Handler handler) {
		this.handler = handler;
	}

	public void onJoinRoomResponse(String url, JSONObject result,
			AjaxStatus configuration) {
		if (result == null) {
			// With no JSON body, the text from AjaxStatus is posted instead.
			handler.sendMessage(handler.obtainMessage(-3, configuration.getMessage()));
			return;
		}
		// join = -1, 不可进入
		ArrayList<String> publicInfos = new ArrayList<String>();
		// Each "public" element is kept as its JSON text, in array order.
		JSONArray jPublicInfos = result.optJSONArray("public");
		if (jPublicInfos != null && jPublicInfos.length() > 0) {
			for (int i = 0; i < jPublicInfos.length(); i++) {
				publicInfos.add(jPublicInfos.optJSONObject(i).toString());
			}
		}

		// live_type defaults to 2 when absent, so a missing field triggers neither notice. Because
		// neither branch returns, a join result or refusal may follow a notice.
		if (result.optInt("live_type", 2) == 0) {
			handler.sendMessage(handler.obtainMessage(-1, "非高清视频只支持PC观看"));
		}

		if (result.optInt("live_type", 2) == -1) {
			handler.sendMessage(handler.obtainMessage(-1, "暂无直播"));
		}

		String privateInfo = result.optString("private");
		String host = result.optString("h");
		int port = result.optInt("p");
		JSONObject jChatDoJson = result.optJSONObject("jinit");
		String u = result.optString("u");

		// A join of "-1" refuses, and posts only if "msg" is non-empty; otherwise nothing at all
		// is sent. Any other join value, an absent one included, is treated as joinable.
		if ("-1".equals(result.optString("join"))) {
			if (!"".equals(result.optString("msg"))) {
				handler.sendMessage(handler.obtainMessage(-3,
						result.optString("msg")));
			}
		} else {
			JoinRoomResult jrr = new JoinRoomResult();
			jrr.setHost(host);
			jrr.setPort(port);
			jrr.setChatDoJson(jChatDoJson);
			jrr.setU(u);
			jrr.setCanJoin(true);
			jrr.setPublicInfos(publicInfos);
			jrr.setPrivateInfo(privateInfo);
			jrr.setCount(result.optInt("count", 0));
			// live_notice defaults to 2 and count to 0 when absent.
			jrr.setLive_notice(result.optInt("live_notice", 2));
			jrr.setE(result.optString("e"));
			jrr.setSwitch_login(result.optInt("switch_login"));
			// switch_viproom is read first as an object with code and msg. If it is absent or not
			// an object, sw is null, and the catch path reads it as a plain int instead, leaving
			// msg unset.
			try {
				JSONObject sw = result.optJSONObject("switch_viproom");
				int code = sw.optInt("code");
				String msg = sw.optString("msg");
				jrr.setSwitch_viproom(code);
				jrr.setMsg(msg);
			} catch (Exception e) {
				e.printStackTrace();
				jrr.setSwitch_viproom(result.optInt("switch_viproom"));
			}

			Anchor anchor = new Anchor();
			anchor.setNickname(result.optString("nickname"));
			anchor.setUrl(result.optString("url"));
			anchor.setRoomid(result.optString("roomid"));
			anchor.setNickname(result.optString("nickname"));
			anchor.setRoom_img(result.optString("room_img"));
			anchor.setGrade(result.optString("grade"));
			anchor.setStarttime(result.optString("starttime"));
			anchor.setUser_id(result.optString("room_user_id"));
			anchor.setIscollect(result.optInt("collect_zb"));
			anchor.setGh_name(result.optString("gh_name"));
			anchor.setZb_city(result.optString("zb_city"));
			// Level and time come from the nested "tjhc_box" object.
			jrr.setLevel(result.optJSONObject("tjhc_box").optInt("level"));
			jrr.setTime(result.optJSONObject("tjhc_box").optInt("time"));

			jrr.setAnchor(anchor);
			handler.sendMessage(handler.obtainMessage(0, jrr));
		}
	}

	@Override
	public void callback(String url, Object object, AjaxStatus configuration) {
		JSONObject jsonObject = (JSONObject) object;
		onJoinRoomResponse(url, jsonObject, configuration);
	}

}
