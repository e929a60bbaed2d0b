package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The live room, as the HTTP side meets it: joining, the
 * stream URL, follow and go-live reminder, the viewer list and its mute/unmute/kick, gifts (beans
 * or the gift bag), the fan ranking, the song book, the anchor's profile, the timed lucky box and
 * VIP diamonds. Room events reach the room's chat through Chat.push.
 */
final class Room {
	/** How long a kicked user may not come back. */
	static final long KICK_MILLIS = 30 * 60 * 1000L;
	static final String[] BOX_NAMES = { "", "铜", "银", "金" };
	static final String[] VIP_TYPES = { "green", "red", "blue" };
	static final String[] VIP_NAMES = { "绿钻", "红钻", "蓝钻" };
	static final String STREAM_HOST = "http://live.example";
	private static byte[] silence;

	/** The rooms' state, one per State (State.room). */
	static final class Data {
		/** Go-live reminders: user id to the anchors the user wants to hear of. */
		final Map<String, Set<String>> reminders = new HashMap<String, Set<String>>();
		/** "room|user" of kicked users to the time they may come back. */
		final Map<String, Long> kicked = new HashMap<String, Long>();
		/** Songs ordered (gifts go to State.giftLog through Home.gift): {from, to, dou, time, song (the seed song), nickname}. */
		final List<JsonObject> songs = new ArrayList<JsonObject>();
		/** Gift bags: user id to gift id to count. */
		final Map<String, Map<Integer, Integer>> bags = new HashMap<String, Map<Integer, Integer>>();
		/** Lucky box of each user: {day, level (0 = all opened today), readyAt (ms)}. */
		final Map<String, JsonObject> boxes = new HashMap<String, JsonObject>();
		/** Box awards by award_id: the seeded award plus user, level, claimed. */
		final Map<String, JsonObject> awards = new LinkedHashMap<String, JsonObject>();
		/** "room|songid" to the last order of that song (an entry of songs). */
		final Map<String, JsonObject> songOrders = new HashMap<String, JsonObject>();

		Data(State s) {
			for (Map.Entry<String, JsonElement> e : s.seed.getAsJsonObject("bags").entrySet()) {
				Map<Integer, Integer> bag = new LinkedHashMap<Integer, Integer>();
				for (JsonElement g : e.getValue().getAsJsonArray()) {
					bag.put(g.getAsJsonObject().get("gid").getAsInt(), g.getAsJsonObject().get("gnum").getAsInt());
				}
				bags.put(e.getKey(), bag);
			}
			for (JsonElement e : s.seed.getAsJsonArray("gifts")) {
				int gid = e.getAsJsonObject().get("gid").getAsInt();
				if (e.getAsJsonObject().get("zs").getAsInt() == 1) {
					s.files.put("/flashApp/vshow/gift_phone/" + gid + ".zip", new Req.Body(200, "application/zip", flash(gid)));
				}
			}
		}
	}

	/** A flash gift's animation as GiftAnimPlayer downloads it: a zip with the gift's .sam file (a placeholder). */
	static byte[] flash(int gid) {
		java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
		try {
			java.util.zip.ZipOutputStream z = new java.util.zip.ZipOutputStream(b);
			z.putNextEntry(new java.util.zip.ZipEntry(gid + "/gift" + gid + ".sam"));
			z.write(("gift " + gid).getBytes(Req.UTF8));
			z.close();
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		return b.toByteArray();
	}

	static Data data(State s) {
		if (s.room == null) {
			s.room = new Data(s);
		}
		return s.room;
	}

	/** GET room_user_id, user_hex (may be empty): no errorcode; join "-1" refuses entry. */
	static Object userJoinRoom(Req q, State s) {
		Data d = data(s);
		String room = q.p("room_user_id");
		JsonObject a = s.anchors.get(room);
		State.User u = s.user(q);
		JsonObject o = new JsonObject();
		if (a == null) {
			o.addProperty("join", "-1");
			o.addProperty("msg", "房间不存在");
			return o;
		}
		Long until = u == null ? null : d.kicked.get(room + "|" + u.userid);
		if (until != null && until > System.currentTimeMillis()) {
			o.addProperty("join", "-1");
			o.addProperty("msg", "你已被踢出房间，" + ((until - System.currentTimeMillis()) / 60000 + 1) + "分钟后才能再进入");
			return o;
		}
		if (u != null) {
			u.watched.remove(room);
			u.watched.add(room);
		}
		boolean online = a.get("isonline").getAsInt() == 1;
		JsonObject an = s.anchor(a, u);
		o.addProperty("join", "1");
		o.addProperty("live_type", !online ? -1 : "0".equals(a.get("hifi").getAsString()) ? 0 : 2);
		o.addProperty("h", Servers.LOOPBACK);
		o.addProperty("p", Chat.port());
		o.addProperty("e", s.hex(8));
		JsonObject jinit = new JsonObject();
		jinit.addProperty("code", 0);
		o.add("jinit", jinit);
		o.addProperty("u", u == null ? "" : u.userid);
		JsonArray pub = new JsonArray();
		for (JsonObject f : Chat.history(room)) {
			pub.add(f);
		}
		o.add("public", pub);
		o.addProperty("private", online ? "欢迎来到" + a.get("nickname").getAsString() + "的直播间，喜欢就关注我吧！" : "");
		o.addProperty("count", s.viewers(room));
		o.addProperty("live_notice", u != null && reminders(d, u).contains(room) ? 1 : 2);
		o.addProperty("switch_login", 0);
		JsonObject vipRoom = new JsonObject();
		vipRoom.addProperty("code", 0);
		vipRoom.addProperty("msg", "");
		o.add("switch_viproom", vipRoom);
		for (String k : new String[] { "nickname", "url", "roomid", "room_img", "grade", "starttime", "gh_name", "zb_city" }) {
			o.add(k, an.get(k));
		}
		o.addProperty("room_user_id", room);
		o.addProperty("collect_zb", an.get("iscollect").getAsInt());
		o.add("tjhc_box", boxReply(s, u));
		return o;
	}

	/**
	 * The video-URL API (Anchor.url + room_user_id, type 1 video / 2 audio): data.msg is the stream
	 * URL, a placeholder file served from live.example.
	 */
	static Object getVideoUrl(Req q, State s) {
		String room = q.p("room_user_id");
		JsonObject a = s.anchors.get(room);
		JsonObject d = new JsonObject();
		if (a == null || a.get("isonline").getAsInt() != 1) {
			d.addProperty("msg", "暂无直播");
			JsonObject o = Api.reply(-1, "暂无直播");
			o.add("data", d);
			return o;
		}
		if (q.i("type", 1) == 1 && "0".equals(a.get("hifi").getAsString())) {
			d.addProperty("msg", "非高清视频只支持PC观看");
			JsonObject o = Api.reply(-4, "非高清视频只支持PC观看");
			o.add("data", d);
			return o;
		}
		String path = "/live/" + room + (q.i("type", 1) == 2 ? "_audio" : "") + ".wav";
		s.files.put(path, new Req.Body(200, "audio/x-wav", stream()));
		d.addProperty("msg", STREAM_HOST + path);
		return Api.ok(d);
	}

	/** One minute of silence as a WAV (8 kHz, 8 bit, mono): what the player gets to play. */
	static synchronized byte[] stream() {
		if (silence == null) {
			int n = 8000 * 60;
			byte[] b = new byte[44 + n];
			System.arraycopy("RIFF".getBytes(Req.LATIN1), 0, b, 0, 4);
			le(b, 4, 36 + n);
			System.arraycopy("WAVEfmt ".getBytes(Req.LATIN1), 0, b, 8, 8);
			le(b, 16, 16);
			b[20] = 1; // PCM
			b[22] = 1; // mono
			le(b, 24, 8000);
			le(b, 28, 8000);
			b[32] = 1;
			b[34] = 8;
			System.arraycopy("data".getBytes(Req.LATIN1), 0, b, 36, 4);
			le(b, 40, n);
			for (int i = 44; i < b.length; i++) {
				b[i] = (byte) 0x80;
			}
			silence = b;
		}
		return silence;
	}

	private static void le(byte[] b, int at, int v) {
		for (int i = 0; i < 4; i++) {
			b[at + i] = (byte) (v >> (8 * i));
		}
	}

	/** GET room_user_id, user_id, user_hex (on every chat join and every 30 s): count = viewers. */
	static Object sendConnectMessage(Req q, State s) {
		String room = q.p("room_user_id");
		JsonObject o = Api.reply(1, "");
		o.addProperty("count", s.anchors.containsKey(room) ? s.viewers(room) : 0);
		return o;
	}

	/** UserAction: 1 gift, 2 song, 3/4 follow/unfollow, 8/9 go-live reminder on/off; others as "UserAction.<type>". */
	static Object userAction(Req q, State s) throws Exception {
		switch (q.i("type", 0)) {
		case 1:
			return sendGift(q, s);
		case 2:
			return orderSong(q, s);
		case 3:
			return follow(q, s, true);
		case 4:
			return follow(q, s, false);
		case 8:
			return remind(q, s, true);
		case 9:
			return remind(q, s, false);
		default:
			Api.Action other = Api.ACTIONS.get("UserAction." + q.p("type"));
			return other != null ? other.run(q, s) : Api.reply(-1, "不支持的操作");
		}
	}

	/**
	 * room_user_id, to_user_id (the anchor or a viewer), attribute = gid, param = count, isb = 1
	 * from the bag: -2 when the beans are not enough.
	 */
	static Object sendGift(Req q, State s) {
		Data d = data(s);
		State.User u = s.user(q);
		String room = q.p("room_user_id");
		String to = q.p("to_user_id");
		if (u == null) {
			return Api.reply(-1, "请先登录");
		}
		if (!s.anchors.containsKey(room)) {
			return Api.reply(-1, "房间不存在");
		}
		if (!s.anchors.containsKey(to) && !s.users.containsKey(to)) {
			return Api.reply(-1, "收礼人不存在");
		}
		if (to.equals(u.userid)) {
			return Api.reply(-1, "不能给自己送礼物");
		}
		JsonObject g = gift(s, q.i("attribute", 0));
		if (g == null) {
			return Api.reply(-1, "礼物不存在");
		}
		int n = q.i("param", 0);
		if (n <= 0 || n > 9999) {
			return Api.reply(-1, "礼物数量不正确");
		}
		int gid = g.get("gid").getAsInt();
		long cost = g.get("dou").getAsLong() * n;
		if (q.i("isb", -1) == 1) {
			Map<Integer, Integer> bag = bag(d, u);
			Integer have = bag.get(gid);
			if (have == null || have < n) {
				return Api.reply(-1, "背包里的" + g.get("gname").getAsString() + "不够了");
			}
			if (have == n) {
				bag.remove(gid);
			} else {
				bag.put(gid, have - n);
			}
		} else {
			if (u.dou < cost) {
				return Api.reply(-2, "豆余额不足");
			}
			u.dou -= cost;
		}
		giftFrame(s, u, room, to, g, n);
		return Api.reply(1, "送礼成功");
	}

	/** A gift given: into the gift log (Home.gift) and to the room's chat. */
	static void giftFrame(State s, State.User u, String room, String to, JsonObject g, int n) {
		int gid = g.get("gid").getAsInt();
		Home.gift(s, u.userid, to, gid, n);

		JsonObject f = frame("gift", room, u.userid);
		f.addProperty("to_user_id", to);
		f.add("to_user_info", Chat.userInfo(to, 0));
		JsonObject c = new JsonObject();
		c.addProperty("gid", String.valueOf(gid));
		c.addProperty("giftname", g.get("gname").getAsString());
		c.addProperty("amount", String.valueOf(n));
		c.addProperty("other", "");
		c.addProperty("gifttime", g.get("zs").getAsInt() == 1 ? "8" : "3");
		c.addProperty("giftphonetime", "");
		c.addProperty("gifturl", Api.giftIcon(gid));
		c.addProperty("giftphonetype", g.get("zs").getAsInt());
		c.addProperty("giftver", "1");
		c.addProperty("showeffect", 1);
		f.add("chatdo", c);
		Chat.push(room, f);
	}

	/** room_user_id, to_user_id = the anchor, attribute = songid: the price follows the anchor's grade. */
	static Object orderSong(Req q, State s) {
		Data d = data(s);
		State.User u = s.user(q);
		String room = q.p("room_user_id");
		JsonObject a = s.anchors.get(room);
		if (u == null) {
			return Api.reply(-1, "请先登录");
		}
		if (a == null) {
			return Api.reply(-1, "房间不存在");
		}
		JsonObject song = null;
		for (JsonElement e : s.seed.getAsJsonArray("songs")) {
			JsonObject o = e.getAsJsonObject();
			if (o.get("anchor").getAsString().equals(room) && o.get("songid").getAsString().equals(q.p("attribute"))) {
				song = o;
			}
		}
		if (song == null) {
			return Api.reply(-1, "歌曲不存在");
		}
		long price = songPrice(s, a);
		if (u.dou < price) {
			return Api.reply(-2, "豆余额不足");
		}
		u.dou -= price;
		long now = System.currentTimeMillis();
		JsonObject log = new JsonObject();
		log.addProperty("from", u.userid);
		log.addProperty("to", room);
		log.addProperty("dou", price);
		log.addProperty("time", now);
		log.add("song", song);
		log.addProperty("nickname", u.nickname);
		d.songs.add(log);
		d.songOrders.put(room + "|" + song.get("songid").getAsString(), log);

		JsonObject f = frame("action", room, u.userid);
		f.addProperty("to_user_id", room);
		f.add("to_user_info", Chat.userInfo(room, 0));
		JsonObject c = new JsonObject();
		c.addProperty("id", 102);
		c.addProperty("msg", " 请 ");
		c.addProperty("t_user", room);
		c.addProperty("t_user_nick", a.get("nickname").getAsString());
		c.addProperty("songname", " 演唱《" + song.get("songsname").getAsString() + "》");
		f.add("chatdo", c);
		Chat.push(room, f);
		return Api.reply(1, "点歌成功，消耗" + price + "豆");
	}

	/** The song price the app shows: the base for grade ≤ 5, twice that up to 15, four times from 16. */
	static long songPrice(State s, JsonObject anchor) {
		long base = s.seed.get("songPrice").getAsLong();
		int grade = Integer.parseInt(anchor.get("grade").getAsString());
		return grade <= 5 ? base : grade >= 16 ? base * 4 : base * 2;
	}

	/** Follow (-2 = followed already, which the app takes as done) or unfollow the anchor room_user_id. */
	static Object follow(Req q, State s, boolean on) {
		State.User u = s.user(q);
		String id = q.p("room_user_id");
		if (u == null) {
			return Api.reply(-1, "请先登录");
		}
		if (!s.anchors.containsKey(id)) {
			return Api.reply(-1, "主播不存在");
		}
		if (on) {
			return u.follows.add(id) ? Api.reply(1, "关注成功") : Api.reply(-2, "已经关注过了");
		}
		return u.follows.remove(id) ? Api.reply(1, "已取消关注") : Api.reply(-1, "还没有关注");
	}

	/** Go-live reminder on (8) or off (9) for the anchor room_user_id. */
	static Object remind(Req q, State s, boolean on) {
		State.User u = s.user(q);
		String id = q.p("room_user_id");
		if (u == null) {
			return Api.reply(-1, "请先登录");
		}
		if (!s.anchors.containsKey(id)) {
			return Api.reply(-1, "主播不存在");
		}
		Set<String> r = reminders(data(s), u);
		if (on) {
			r.add(id);
			return Api.reply(1, "开播时会提醒你");
		}
		r.remove(id);
		return Api.reply(1, "已取消开播提醒");
	}

	static Set<String> reminders(Data d, State.User u) {
		Set<String> r = d.reminders.get(u.userid);
		if (r == null) {
			r = new LinkedHashSet<String>();
			d.reminders.put(u.userid, r);
		}
		return r;
	}

	/** GET room_user_id, page, num: the users in the room's chat, anchor and managers first. */
	static Object getAudienceList(Req q, State s) {
		final String room = q.p("room_user_id");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (String id : Chat.users(room)) {
			JsonObject p = person(s, id);
			if (p != null) {
				p.addProperty("userType", id.equals(room) ? 3 : manages(s, id, room) ? 2 : 1);
				rows.add(p);
			}
		}
		Collections.sort(rows, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject x, JsonObject y) {
				int t = y.get("userType").getAsInt() - x.get("userType").getAsInt();
				return t != 0 ? t : y.get("grade_out").getAsInt() - x.get("grade_out").getAsInt();
			}
		});
		return Api.ok(slice(rows, q.i("page", 1), q.i("num", 10)));
	}

	/**
	 * type 1 mute / 2 unmute / 3 kick the user user_id in room room_user_id, by the anchor or a
	 * room manager (user_hex); each pushes an action frame to the room.
	 */
	static Object audienceManageAct(Req q, State s) {
		Data d = data(s);
		State.User u = s.user(q);
		String room = q.p("room_user_id");
		String target = q.p("user_id");
		State.User t = s.users.get(target);
		if (u == null) {
			return Api.reply(-1, "请先登录");
		}
		if (!s.anchors.containsKey(room)) {
			return Api.reply(-1, "房间不存在");
		}
		if (!u.userid.equals(room) && !manages(s, u.userid, room)) {
			return Api.reply(-1, "你没有管理权限");
		}
		if (t == null) {
			return Api.reply(-1, "用户不存在");
		}
		if (target.equals(u.userid)) {
			return Api.reply(-1, "不能对自己操作");
		}
		if (manages(s, target, room)) {
			return Api.reply(-1, "不能对管理员操作");
		}
		String key = room + "|" + target;
		JsonObject f = frame("action", room, u.userid);
		JsonObject c = new JsonObject();
		c.addProperty("t_user", target);
		c.addProperty("t_user_nick", t.nickname);
		f.add("chatdo", c);
		switch (q.i("type", 0)) {
		case 1:
			Chat.muted.add(key);
			c.addProperty("id", 45);
			c.addProperty("msg", "");
			Chat.push(room, f);
			return Api.reply(1, "已禁言" + t.nickname);
		case 2:
			if (!Chat.muted.remove(key)) {
				return Api.reply(-1, t.nickname + "没有被禁言");
			}
			c.addProperty("id", 12);
			c.addProperty("msg", t.nickname + " 被 " + u.nickname + " 解除禁言");
			Chat.push(room, f);
			return Api.reply(1, "已解除" + t.nickname + "的禁言");
		case 3:
			if (!vipExpiry(t, "blue").isEmpty()) {
				return Api.reply(-1, t.nickname + "是蓝钻用户，不能被踢出");
			}
			d.kicked.put(key, System.currentTimeMillis() + KICK_MILLIS);
			c.addProperty("id", 40);
			c.addProperty("msg", t.nickname + " 被 " + u.nickname + " 踢出房间");
			Chat.push(room, f);
			return Api.reply(1, "已将" + t.nickname + "踢出房间");
		default:
			return Api.reply(-1, "参数错误");
		}
	}

	/** Whether the user manages the room (the one list of room managers is Mine.manages). */
	static boolean manages(State s, String user, String room) {
		State.User u = s.users.get(user);
		return u != null && Mine.manages(s, u).contains(room);
	}

	/**
	 * Beans given to the anchor, in gifts (Home.gifts) and songs: each {from (user id, or "~" +
	 * nickname of a seeded giver), dou, time, ...}.
	 */
	static List<JsonObject> income(State s, String anchor) {
		List<JsonObject> all = new ArrayList<JsonObject>();
		for (JsonObject g : Home.gifts(s)) {
			if (g.get("to").getAsString().equals(anchor)) {
				all.add(g);
			}
		}
		for (JsonObject g : data(s).songs) {
			if (g.get("to").getAsString().equals(anchor)) {
				all.add(g);
			}
		}
		return all;
	}

	/** GET room_user_id, type 1 today / 2 week / 5 month / 4 all: who gave the anchor most beans. */
	static Object getRoomFansList(Req q, State s) {
		String room = q.p("room_user_id");
		long from;
		Calendar day = Calendar.getInstance();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		switch (q.i("type", 0)) {
		case 1:
			from = day.getTimeInMillis();
			break;
		case 2:
			from = day.getTimeInMillis() - 6 * 24 * 3600 * 1000L;
			break;
		case 5:
			from = day.getTimeInMillis() - 29 * 24 * 3600 * 1000L;
			break;
		case 4:
			from = 0;
			break;
		default:
			return Api.reply(-1, "参数错误");
		}
		Map<String, JsonObject> byFan = new LinkedHashMap<String, JsonObject>();
		for (JsonObject e : income(s, room)) {
			if (e.get("time").getAsLong() < from) {
				continue;
			}
			String key = e.get("from").getAsString();
			JsonObject row = byFan.get(key);
			if (row == null) {
				row = person(s, key);
				if (row == null) {
					row = new JsonObject();
					row.addProperty("nickname", key.startsWith("~") ? key.substring(1) : key);
					row.addProperty("uid", "");
					row.addProperty("user_id", "");
					row.addProperty("photo", State.image("face", "fan" + Math.abs(key.hashCode())));
					row.addProperty("grade_out", e.has("grade_out") ? e.get("grade_out").getAsInt() : 0);
				}
				row.addProperty("gdou", 0);
				byFan.put(key, row);
			}
			row.addProperty("gdou", row.get("gdou").getAsLong() + e.get("dou").getAsLong());
		}
		List<JsonObject> rows = new ArrayList<JsonObject>(byFan.values());
		Collections.sort(rows, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject x, JsonObject y) {
				return Long.compare(y.get("gdou").getAsLong(), x.get("gdou").getAsLong());
			}
		});
		return Api.ok(slice(rows, 1, 50));
	}

	/** GET room_user_id, page, num: the anchor's song book, with the last order of each song. */
	static Object getSODList(Req q, State s) {
		Data d = data(s);
		String room = q.p("room_user_id");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : s.seed.getAsJsonArray("songs")) {
			JsonObject song = e.getAsJsonObject();
			if (song.get("anchor").getAsString().equals(room)) {
				rows.add(songRow(song, d.songOrders.get(room + "|" + song.get("songid").getAsString())));
			}
		}
		return Api.ok(slice(rows, q.i("page", 1), q.i("num", 15)));
	}

	/** GET room_user_id, page, num: the songs ordered in the room, newest first, each with who ordered it and when. */
	static Object getDemandedSongList(Req q, State s) {
		String room = q.p("room_user_id");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject order : data(s).songs) {
			if (order.get("to").getAsString().equals(room)) {
				rows.add(0, songRow(order.getAsJsonObject("song"), order));
			}
		}
		return Api.ok(slice(rows, q.i("page", 1), q.i("num", 15)));
	}

	/** A Song as the app reads it: the seed song and its order (null: not ordered), who made it and when. */
	static JsonObject songRow(JsonObject song, JsonObject order) {
		JsonObject o = new JsonObject();
		for (String k : new String[] { "songid", "songsname", "author" }) {
			o.add(k, song.get(k));
		}
		o.addProperty("status", order == null ? "可点" : "已点");
		o.addProperty("nickname", order == null ? "" : order.get("nickname").getAsString());
		o.addProperty("dtime", order == null ? "" : new SimpleDateFormat("MM-dd HH:mm").format(new Date(order.get("time").getAsLong())));
		return o;
	}

	/** GET room_user_id, user_hex: the anchor's profile. */
	static Object getDetailedAnchorpersionInfoList(Req q, State s) {
		String id = q.p("room_user_id");
		JsonObject a = s.anchors.get(id);
		if (a == null) {
			return Api.reply(-1, "主播不存在");
		}
		JsonObject an = s.anchor(a, s.user(q));
		JsonObject o = new JsonObject();
		for (String k : new String[] { "photo", "sex", "provice", "city", "familyname", "onlinegrade", "isonline",
				"fansCount", "astro", "nickname", "iscollect", "roomid", "gh_name", "starttime" }) {
			o.add(k, an.get(k));
		}
		long income = 0;
		for (JsonObject e : income(s, id)) {
			income += e.get("dou").getAsLong();
		}
		int in = Integer.parseInt(a.get("grade").getAsString());
		int out = a.get("grade_out").getAsInt();
		o.addProperty("grade_in_now", in);
		o.addProperty("grade_in_next", in + 1);
		o.addProperty("grade_in_now_name", in + "级主播");
		o.addProperty("grade_in_next_name", (in + 1) + "级主播");
		o.addProperty("grade_in_percent", income % 100000 / 1000);
		o.addProperty("grade_out_now", out);
		o.addProperty("grade_out_next", out + 1);
		o.addProperty("grade_out_now_name", out + "级富豪");
		o.addProperty("grade_out_next_name", (out + 1) + "级富豪");
		o.addProperty("grade_out_percent", 0);
		return Api.ok(o);
	}

	/** GET user_hex: the user's gift bag as Gift objects (empty for a guest). */
	static Object getGiftBagList(Req q, State s) {
		State.User u = s.user(q);
		JsonArray out = new JsonArray();
		if (u != null) {
			for (Map.Entry<Integer, Integer> e : bag(data(s), u).entrySet()) {
				JsonObject g = gift(s, e.getKey());
				if (g == null) {
					continue;
				}
				JsonObject o = new JsonObject();
				for (String k : new String[] { "gid", "gname", "dou", "zs", "mult" }) {
					o.add(k, g.get(k));
				}
				o.addProperty("gnum", e.getValue());
				o.addProperty("url", Api.giftIcon(e.getKey()));
				out.add(o);
			}
		}
		return Api.ok(out);
	}

	static Map<Integer, Integer> bag(Data d, State.User u) {
		Map<Integer, Integer> b = d.bags.get(u.userid);
		if (b == null) {
			b = new LinkedHashMap<Integer, Integer>();
			d.bags.put(u.userid, b);
		}
		return b;
	}

	/** The seeded gift with that id, or null. */
	static JsonObject gift(State s, int gid) {
		for (JsonElement e : s.seed.getAsJsonArray("gifts")) {
			if (e.getAsJsonObject().get("gid").getAsInt() == gid) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/**
	 * The box the join reply announces: a guest always sees the first box; a user the next box of
	 * the day (level 0 when all three are open) and the seconds until it may be opened.
	 */
	static JsonObject boxReply(State s, State.User u) {
		JsonObject o = new JsonObject();
		if (u == null) {
			o.addProperty("level", 1);
			o.addProperty("time", boxSeconds(s, 1));
			return o;
		}
		JsonObject b = box(s, u);
		int level = b.get("level").getAsInt();
		long left = b.get("readyAt").getAsLong() - System.currentTimeMillis();
		o.addProperty("level", level);
		o.addProperty("time", level == 0 ? 0 : Math.max(0, (left + 999) / 1000));
		return o;
	}

	static int boxSeconds(State s, int level) {
		return s.seed.getAsJsonObject("luckyBox").getAsJsonArray("seconds").get(level - 1).getAsInt();
	}

	/** The user's box of today, made at the first box of the day. */
	static JsonObject box(State s, State.User u) {
		Data d = data(s);
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		JsonObject b = d.boxes.get(u.userid);
		if (b == null || !b.get("day").getAsString().equals(today)) {
			b = new JsonObject();
			b.addProperty("day", today);
			b.addProperty("level", 1);
			b.addProperty("readyAt", System.currentTimeMillis() + boxSeconds(s, 1) * 1000L);
			d.boxes.put(u.userid, b);
		}
		return b;
	}

	/**
	 * GET boxlevel (1 copper, 2 silver, 3 gold), user_hex: opens the box once its time is up. A
	 * prize with "claim" is given on its claim page (data.url), any other one at once.
	 */
	static Object getTjhcAward(Req q, State s) {
		Data d = data(s);
		State.User u = s.user(q);
		if (u == null) {
			return Api.reply(-1, "请先登录");
		}
		JsonObject b = box(s, u);
		int level = b.get("level").getAsInt();
		if (level == 0) {
			return Api.reply(-3, "今天的宝箱都已打开，明天再来吧");
		}
		if (q.i("boxlevel", 0) != level) {
			return Api.reply(-2, "请先打开" + BOX_NAMES[level] + "宝箱");
		}
		long left = b.get("readyAt").getAsLong() - System.currentTimeMillis();
		if (left > 2000) {
			return Api.reply(-4, "再观看" + (left + 999) / 1000 + "秒才能打开" + BOX_NAMES[level] + "宝箱");
		}
		JsonArray choices = s.seed.getAsJsonObject("luckyBox").getAsJsonObject("awards").getAsJsonArray(String.valueOf(level));
		int had = 0;
		for (JsonObject aw : d.awards.values()) {
			if (aw.get("user").getAsString().equals(u.userid) && aw.get("level").getAsInt() == level) {
				had++;
			}
		}
		JsonObject aw = choices.get(had % choices.size()).getAsJsonObject().deepCopy();
		String id = s.hex(8);
		aw.addProperty("user", u.userid);
		aw.addProperty("level", level);
		aw.addProperty("claimed", false);
		d.awards.put(id, aw);
		boolean claim = aw.has("claim") && aw.get("claim").getAsInt() == 1;
		String name = aw.get("award_name").getAsString();
		if (!claim) {
			deliver(s, u, aw);
		}
		int next = level < 3 ? level + 1 : 0;
		b.addProperty("level", next);
		b.addProperty("readyAt", next == 0 ? 0 : System.currentTimeMillis() + boxSeconds(s, next) * 1000L);

		JsonObject o = Api.reply(1, "恭喜你打开" + BOX_NAMES[level] + "宝箱，获得" + name
				+ (claim ? "，快去领取吧" : aw.has("gid") ? "，已放入背包" : "，已存入余额"));
		JsonObject box = new JsonObject();
		box.addProperty("level", next);
		box.addProperty("time", next == 0 ? 0 : boxSeconds(s, next));
		o.add("tjhc_box", box);
		JsonObject data = new JsonObject();
		data.addProperty("award_id", id);
		data.addProperty("award_name", name);
		data.addProperty("url", claim ? "http://www.liveshow.example/index.php?action=Phone/Android&do=tjhcClaim&award_id=" + id : "");
		data.addProperty("title", claim ? "领取奖品" : "");
		o.add("data", data);
		return o;
	}

	/** The claim page of a box prize (award_id): gives the prize once. */
	static Object tjhcClaim(Req q, State s) {
		JsonObject aw = data(s).awards.get(q.p("award_id"));
		String text;
		if (aw == null) {
			text = "奖品不存在";
		} else if (aw.get("claimed").getAsBoolean()) {
			text = "这个奖品已经领取过了";
		} else {
			deliver(s, s.users.get(aw.get("user").getAsString()), aw);
			text = "领取成功！" + aw.get("award_name").getAsString() + (aw.has("gid") ? "已放入你的背包" : "已存入你的余额");
		}
		return Req.Body.text(200, "text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width\"><title>领取奖品</title></head><body><p>"
				+ Billing.html(text) + "</p></body></html>");
	}

	private static void deliver(State s, State.User u, JsonObject aw) {
		if (aw.has("gid")) {
			Map<Integer, Integer> b = bag(data(s), u);
			Integer have = b.get(aw.get("gid").getAsInt());
			b.put(aw.get("gid").getAsInt(), (have == null ? 0 : have) + aw.get("gnum").getAsInt());
		}
		if (aw.has("dou")) {
			u.dou += aw.get("dou").getAsLong();
		}
		aw.addProperty("claimed", true);
	}

	/** GET user_hex: VIP prices ({"1": beans, "3": …} as JSON text per diamond) and privileges. */
	static Object getVipInfo(Req q, State s) {
		JsonObject v = s.seed.getAsJsonObject("vip");
		JsonObject o = new JsonObject();
		for (String t : VIP_TYPES) {
			o.addProperty(t, v.get(t).toString());
		}
		for (String k : new String[] { "grSpecialList", "redSpecialList", "blueSpecialList" }) {
			o.add(k, v.get(k));
		}
		return Api.ok(o);
	}

	/** GET vtype (green/red/blue), count (months 1/3/6/12), user_hex: -2 when the beans are not enough. */
	static Object buyVip(Req q, State s) {
		State.User u = s.user(q);
		String type = q.p("vtype");
		JsonObject prices = s.seed.getAsJsonObject("vip").getAsJsonObject(type);
		if (u == null) {
			return Api.reply(-1, "请先登录");
		}
		if (!java.util.Arrays.asList(VIP_TYPES).contains(type) || !prices.has(q.p("count"))) {
			return Api.reply(-1, "参数错误");
		}
		long price = prices.get(q.p("count")).getAsLong();
		if (u.dou < price) {
			return Api.reply(-2, "豆余额不足");
		}
		u.dou -= price;
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar c = Calendar.getInstance();
		String old = vipExpiry(u, type);
		if (!old.isEmpty()) {
			try {
				c.setTime(f.parse(old));
			} catch (java.text.ParseException e) {
				// stays now
			}
		}
		c.add(Calendar.MONTH, q.i("count", 0));
		String until = f.format(c.getTime());
		if (!u.extra.has("phone_vip")) {
			u.extra.add("phone_vip", new JsonObject());
		}
		u.extra.getAsJsonObject("phone_vip").addProperty(type, until);
		u.extra.addProperty("vip", phoneVip(u));
		String name = VIP_NAMES[java.util.Arrays.asList(VIP_TYPES).indexOf(type)];
		return Api.reply(1, "购买成功，" + name + "有效期至" + until.split(" ")[0]);
	}

	/** When the user's diamond of that type ends ("yyyy-MM-dd HH:mm:ss"), "" when none or over. */
	static String vipExpiry(State.User u, String type) {
		JsonObject v = u.extra.has("phone_vip") ? u.extra.getAsJsonObject("phone_vip") : null;
		if (v == null || !v.has(type)) {
			return "";
		}
		String until = v.get(type).getAsString();
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		return until.compareTo(now) > 0 ? until : "";
	}

	/** The user's diamonds as the app reads phone_vip / phoneVip: JSON text {"green": end, "red": …, "blue": …}. */
	static String phoneVip(State.User u) {
		JsonObject o = new JsonObject();
		for (String t : VIP_TYPES) {
			o.addProperty(t, vipExpiry(u, t));
		}
		return o.toString();
	}

	/** A user or anchor as a viewer / fan row, or null. */
	static JsonObject person(State s, String id) {
		State.User u = s.users.get(id);
		JsonObject a = s.anchors.get(id);
		if (u == null && a == null) {
			return null;
		}
		JsonObject o = new JsonObject();
		o.addProperty("user_id", id);
		o.addProperty("uid", id);
		o.addProperty("nickname", u != null ? u.nickname : a.get("nickname").getAsString());
		o.addProperty("photo", State.image("face", id));
		o.addProperty("grade_out", u != null ? (u.extra.has("grade_out") ? u.extra.get("grade_out").getAsInt() : 0)
				: a.get("grade_out").getAsInt());
		o.addProperty("phoneVip", u != null ? phoneVip(u) : "");
		o.addProperty("is_good_num", u != null ? "0" : a.get("is_good_num").getAsString());
		return o;
	}

	/** A frame from the HTTP side to a room, sent by a user. */
	static JsonObject frame(String type, String room, String from) {
		JsonObject f = new JsonObject();
		f.addProperty("type", type);
		f.addProperty("room_user_id", room);
		f.addProperty("send_user_id", from);
		f.add("send_user_info", Chat.userInfo(from, 0));
		f.addProperty("sendtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		return f;
	}

	static JsonArray slice(List<JsonObject> rows, int page, int num) {
		JsonArray out = new JsonArray();
		page = Math.max(1, page);
		num = Math.max(1, num);
		for (int i = (page - 1) * num; i < Math.min(rows.size(), page * num); i++) {
			out.add(rows.get(i));
		}
		return out;
	}
}
