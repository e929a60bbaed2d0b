package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The user's own pages: user info, nickname,
 * avatar, phone binding by SMS code, followed anchors, watch history (User.watched, which
 * userJoinRoom fills), managed rooms (manages, which the room's admin checks read too).
 */
final class Mine {
	/** Beans given per wealth level. */
	static final long LEVEL_DOU = 10000;

	static final class Data {
		/** Rooms each user manages (seed: roomManagers, room: users). */
		final Map<String, Set<String>> manages = new HashMap<String, Set<String>>();
		/** SMS codes by phone: {user id, code}. */
		final Map<String, String[]> smsCodes = new HashMap<String, String[]>();
		/** Uploaded avatars by user id. */
		final Map<String, String> faces = new HashMap<String, String>();
		int uploads;
	}

	static Data data(State s) {
		if (s.mine == null) {
			Data d = new Data();
			for (Map.Entry<String, JsonElement> e : s.seed.getAsJsonObject("roomManagers").entrySet()) {
				for (JsonElement user : e.getValue().getAsJsonArray()) {
					if (!d.manages.containsKey(user.getAsString())) {
						d.manages.put(user.getAsString(), new LinkedHashSet<String>());
					}
					d.manages.get(user.getAsString()).add(e.getKey());
				}
			}
			s.mine = d;
		}
		return s.mine;
	}

	/** The rooms (anchor ids) the user manages. */
	static Set<String> manages(State s, State.User u) {
		Data d = data(s);
		if (!d.manages.containsKey(u.userid)) {
			d.manages.put(u.userid, new LinkedHashSet<String>());
		}
		return d.manages.get(u.userid);
	}

	/** The user's avatar URL. */
	static String face(State s, State.User u) {
		String f = data(s).faces.get(u.userid);
		return f != null ? f : State.image("face", u.userid);
	}

	/** Wealth level, % to the next and beans to the next: the seeded level plus a level per LEVEL_DOU given. */
	static int[] gradeOut(State s, State.User u) {
		long spent = Home.spent(s, u.userid);
		int base = u.extra.has("grade_out") ? u.extra.get("grade_out").getAsInt() : 0;
		int grade = (int) Math.min(33, base + spent / LEVEL_DOU);
		long into = grade == 33 ? LEVEL_DOU : spent % LEVEL_DOU;
		return new int[] { grade, (int) (into * 100 / LEVEL_DOU), (int) (LEVEL_DOU - into) };
	}

	static Object needLogin() {
		return Api.reply(-1, "请先登录");
	}

	static Object getUserinfo(Req q, State s) {
		State.User u = s.user(q);
		if (u == null) {
			return needLogin();
		}
		int[] out = gradeOut(s, u);
		JsonObject d = new JsonObject();
		d.addProperty("nickname", u.nickname);
		d.addProperty("photo", face(s, u));
		d.addProperty("grade_in", u.extra.has("grade_in") ? u.extra.get("grade_in").getAsInt() : 0);
		d.addProperty("grade_in_step", 0);
		d.addProperty("grade_in_step_dou", LEVEL_DOU);
		d.addProperty("grade_out", out[0]);
		d.addProperty("grade_out_step", out[1]);
		d.addProperty("grade_out_step_dou", out[2]);
		d.addProperty("roomid", u.userid);
		d.addProperty("dou", String.valueOf(u.dou));
		d.addProperty("is_good_num", 0);
		d.addProperty("phone_vip", Room.phoneVip(u));
		d.addProperty("notice_msg", Misc.unread(s, u) > 0 ? 1 : 0);
		d.addProperty("allow_upload_headimg", 1);
		d.addProperty("upload_headimg_errormsg", "");
		d.addProperty("is_sign_today", Rewards.signedToday(s, u) ? 1 : 0);
		return Api.ok(d);
	}

	/** nickname: 1-16 chars, not another user's. */
	static Object setNick(Req q, State s) {
		State.User u = s.user(q);
		if (u == null) {
			return needLogin();
		}
		String nick = q.p("nickname").trim();
		if (nick.isEmpty() || nick.length() > 16) {
			return Api.reply(-1, "昵称应为1-16个字");
		}
		for (State.User o : s.users.values()) {
			if (o != u && o.nickname.equals(nick)) {
				return Api.reply(-1, "该昵称已被使用");
			}
		}
		u.nickname = nick;
		return Api.reply(1, "昵称修改成功");
	}

	/** POST the image as the body; member_login = "up_photo|" + user_hex. */
	static Object uploadAvatar(Req q, State s) {
		JsonObject o = new JsonObject();
		String login = q.p("member_login");
		State.User u = s.byHex(login.substring(login.indexOf('|') + 1));
		if (u == null || !login.startsWith("up_photo|") || q.body.length == 0) {
			o.addProperty("code", -1);
			o.addProperty("message", u == null ? "请先登录" : "没有图片");
			return o;
		}
		Data d = data(s);
		String path = "/upload/face/" + u.userid + "_" + ++d.uploads + ".jpg";
		Req.Body image = new Req.Body(200, "image/jpeg", q.body);
		s.files.put(path, image);
		// the plain face URL (State.image) shows the new avatar too
		s.files.put("/upload/face/" + u.userid + ".jpg", image);
		d.faces.put(u.userid, "http://cdn.example" + path);
		o.addProperty("code", 1);
		o.addProperty("message", "上传成功");
		return o;
	}

	/** A six-digit code for phone (11 digits); Servers.smsCodeForTest reads it. */
	static Object phoneSendCode(Req q, State s) {
		State.User u = s.user(q);
		if (u == null) {
			return needLogin();
		}
		String phone = q.p("phone").trim();
		if (!phone.matches("1\\d{10}")) {
			return Api.reply(-1, "手机号码格式不正确");
		}
		String owner = boundTo(s, phone);
		if (owner != null) {
			return Api.reply(-1, owner.equals(u.userid) ? "已绑定该手机号" : "该手机号已被绑定");
		}
		String code = String.format("%06d", s.random.nextInt(1000000));
		data(s).smsCodes.put(phone, new String[] { u.userid, code });
		return Api.reply(1, "验证码已发送");
	}

	static Object phoneBind(Req q, State s) {
		State.User u = s.user(q);
		if (u == null) {
			return needLogin();
		}
		String phone = q.p("phone").trim();
		String[] sent = data(s).smsCodes.get(phone);
		if (sent == null || !sent[0].equals(u.userid) || !sent[1].equals(q.p("code").trim())) {
			return Api.reply(-1, "验证码错误");
		}
		if (boundTo(s, phone) != null) {
			return Api.reply(-1, "该手机号已被绑定");
		}
		data(s).smsCodes.remove(phone);
		u.extra.addProperty("phone", phone);
		return Api.reply(1, "手机绑定成功");
	}

	static String boundTo(State s, String phone) {
		for (State.User o : s.users.values()) {
			if (o.extra.has("phone") && o.extra.get("phone").getAsString().equals(phone)) {
				return o.userid;
			}
		}
		return null;
	}

	/** The anchors the user follows, online first, by viewers. */
	static Object getUserConcernAnchorpersionList(Req q, State s) {
		State.User u = s.user(q);
		if (u == null) {
			return needLogin();
		}
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject a : s.anchorsByViewers()) {
			if (u.follows.contains(a.get("user_id").getAsString())) {
				out.add(a);
			}
		}
		return Api.ok(s.page(out, Home.page(q), Home.num(q, 15), u));
	}

	/** Watch history, latest first. */
	static Object getUserRecencyAnchorpersionList(Req q, State s) {
		State.User u = s.user(q);
		if (u == null) {
			return needLogin();
		}
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (String id : u.watched) {
			if (s.anchors.containsKey(id)) {
				out.add(0, s.anchors.get(id));
			}
		}
		return Api.ok(s.page(out, Home.page(q), Home.num(q, 15), u));
	}

	static Object getUserManagementLivestudioList(Req q, State s) {
		State.User u = s.user(q);
		if (u == null) {
			return needLogin();
		}
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (String id : manages(s, u)) {
			if (s.anchors.containsKey(id)) {
				out.add(s.anchors.get(id));
			}
		}
		return Api.ok(s.page(out, Home.page(q), Home.num(q, 15), u));
	}

	/** UserAction type 5: clears the watch history. */
	static Object clearWatchHistory(Req q, State s) {
		State.User u = s.user(q);
		if (u == null) {
			return needLogin();
		}
		u.watched.clear();
		return Api.reply(1, "观看记录已清空");
	}

	/** UserAction type 7: the user stops managing room room_user_id (-2: was not managing it). */
	static Object cancelManage(Req q, State s) {
		State.User u = s.user(q);
		if (u == null) {
			return needLogin();
		}
		return manages(s, u).remove(q.p("room_user_id")) ? Api.reply(1, "已取消管理") : Api.reply(-2, "你不是该房间的管理员");
	}
}
