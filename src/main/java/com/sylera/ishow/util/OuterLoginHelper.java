package com.sylera.ishow.util;

import com.sylera.ishow.bean.Constants;
import com.sylera.ishow.bean.UserBean;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 第三方账号（QQ、QQ空间、新浪微博）登录：绑定请求的地址和回复的解析。
 */
public class OuterLoginHelper {

	/**
	 * type 为 "qq"、"qzone" 或 "sina"，uid 为第三方账号 id，name 为第三方昵称。
	 */
	public static String buildBindUrl(String name, String type, String uid) {
		return Constants.PROTOCOL_PREFIX + "do=coopLogin&type=" + type
				+ "&uid=" + encode(uid) + "&nickname=" + encode(name);
	}

	private static String encode(String s) {
		if (s == null) {
			return "";
		}
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	/**
	 * 回复里的账号（在 data 对象中，或直接在顶层）写入 user；没有 userid 时 user 的 userid 仍为 null，
	 * 即登录失败。
	 */
	public static void parseBindResponse(JSONObject response, UserBean user) {
		if (response == null) {
			return;
		}
		JSONObject data = response.optJSONObject("data");
		if (data == null) {
			data = response;
		}
		user.setCode(response.optInt("code", response.optInt("errorcode")));
		user.setMessage(response.optString("message", response.optString("msg")));
		if (!data.isNull("userid") && data.optString("userid").length() > 0) {
			user.setUserid(data.optString("userid"));
		}
		user.setUser_hex(data.optString("user_hex", null));
		user.setNickname(data.optString("nickname", null));
		user.setUfaceurl(data.optString("ufaceurl", null));
		user.setPhoto(data.optString("photo", null));
		user.setPass_hex(data.optString("pass_hex", null));
		user.setMemberId(data.optString("memberId", null));
	}
}
