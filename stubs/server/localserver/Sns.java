package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Moods: the feeds (anchors' newest, followed
 * anchors', mine), likes, comments and replies, delete, publish with an uploaded photo, and an
 * anchor's mood list. Seeded from data.json "moods" ({user_id, text, img, hoursAgo, likes,
 * comments [{nickname, content}]}).
 */
final class Sns {
	private static final long HOUR = 3600000L;
	/** What the app gets as img for a mood without a photo (it hides a photo whose URL ends so). */
	static final String NOPHOTO = "http://static.liveshow.example/images/nophoto.gif";

	static final class Data {
		/** Moods, oldest first: {msgid, user_id, text, img, time, status, likes (seeded count)}. */
		final List<JsonObject> moods = new ArrayList<JsonObject>();
		/** Comments by msgid, oldest first: {cmt_id, reply_to, user_id, nickname, to_user_id, to_nickname, content, time}. */
		final Map<String, List<JsonObject>> comments = new HashMap<String, List<JsonObject>>();
		/** Users who like each mood. */
		final Map<String, Set<String>> likes = new HashMap<String, Set<String>>();
		/** Upload keys (xiusign) handed out, by key: user id. */
		final Map<String, String> uploadKeys = new HashMap<String, String>();
		int nextMsg = 1, nextCmt = 1, nextPhoto = 1;
	}

	static Data data(State s) {
		if (s.sns == null) {
			Data d = new Data();
			s.sns = d;
			List<JsonObject> seeds = new ArrayList<JsonObject>();
			for (JsonElement e : s.seed.getAsJsonArray("moods")) {
				seeds.add(e.getAsJsonObject());
			}
			// oldest first, so msgids grow with time
			Collections.sort(seeds, new Comparator<JsonObject>() {
				@Override
				public int compare(JsonObject x, JsonObject y) {
					return Long.compare(y.get("hoursAgo").getAsLong(), x.get("hoursAgo").getAsLong());
				}
			});
			for (JsonObject m : seeds) {
				JsonObject o = mood(d, m.get("user_id").getAsString(), m.get("text").getAsString(),
						m.get("img").getAsString(), s.startMillis - m.get("hoursAgo").getAsLong() * HOUR);
				o.add("likes", m.get("likes"));
				for (JsonElement c : m.getAsJsonArray("comments")) {
					JsonObject co = c.getAsJsonObject();
					comment(d, o, "", co.get("nickname").getAsString(), null, co.get("content").getAsString(),
							o.get("time").getAsLong() + HOUR / 2);
				}
			}
		}
		return s.sns;
	}

	static JsonObject mood(Data d, String userId, String text, String img, long time) {
		JsonObject o = new JsonObject();
		o.addProperty("msgid", String.valueOf(d.nextMsg++));
		o.addProperty("user_id", userId);
		o.addProperty("text", text);
		o.addProperty("img", img);
		o.addProperty("time", time);
		o.addProperty("status", 1);
		o.addProperty("likes", 0);
		d.moods.add(o);
		d.comments.put(o.get("msgid").getAsString(), new ArrayList<JsonObject>());
		d.likes.put(o.get("msgid").getAsString(), new HashSet<String>());
		return o;
	}

	/** A comment on mood by userId (nickname for a seeded one), replying to comment `to` or to the mood. */
	static JsonObject comment(Data d, JsonObject mood, String userId, String nickname, JsonObject to, String content,
			long time) {
		JsonObject c = new JsonObject();
		c.addProperty("cmt_id", String.valueOf(d.nextCmt++));
		c.addProperty("reply_to", to == null ? "0" : to.get("cmt_id").getAsString());
		c.addProperty("user_id", userId);
		c.addProperty("nickname", nickname);
		c.addProperty("to_user_id", to == null ? mood.get("user_id").getAsString() : to.get("user_id").getAsString());
		c.addProperty("to_nickname", to == null ? "" : to.get("nickname").getAsString());
		c.addProperty("content", content);
		c.addProperty("time", time);
		d.comments.get(mood.get("msgid").getAsString()).add(c);
		return c;
	}

	static JsonObject find(State s, String msgid) {
		for (JsonObject m : data(s).moods) {
			if (m.get("msgid").getAsString().equals(msgid)) {
				return m;
			}
		}
		return null;
	}

	/** The current nickname of a user or anchor id, else the one stored. */
	static String name(State s, String id, String stored) {
		if (s.users.containsKey(id)) {
			return s.users.get(id).nickname;
		}
		return s.anchors.containsKey(id) ? s.anchors.get(id).get("nickname").getAsString() : stored;
	}

	static String time(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
	}

	/** A mood as the app's SnsMood, seen by viewer (may be null). */
	static JsonObject reply(State s, JsonObject m, State.User viewer) {
		Data d = data(s);
		String id = m.get("msgid").getAsString();
		String author = m.get("user_id").getAsString();
		JsonObject anchor = s.anchors.get(author);
		JsonObject o = new JsonObject();
		o.addProperty("type", 1);
		o.add("status", m.get("status"));
		o.addProperty("msgid", id);
		o.add("text", m.get("text"));
		o.addProperty("img", m.get("img").getAsString().isEmpty() ? NOPHOTO : m.get("img").getAsString());
		o.addProperty("video", "");
		o.addProperty("video_title", "");
		o.addProperty("roomid", anchor != null ? anchor.get("roomid").getAsString() : "");
		o.addProperty("subtype", 1);
		o.addProperty("user_id", author);
		o.addProperty("nickname", name(s, author, ""));
		o.addProperty("photo", s.users.containsKey(author) ? Mine.face(s, s.users.get(author)) : State.image("face", author));
		o.addProperty("ctime", time(m.get("time").getAsLong()));
		o.addProperty("forward_count", 0);
		o.addProperty("like_count", m.get("likes").getAsInt() + d.likes.get(id).size());
		o.addProperty("cnt_count", d.comments.get(id).size());
		o.addProperty("is_like", viewer != null && d.likes.get(id).contains(viewer.userid) ? 1 : 0);
		o.add("msgReplys", new JsonArray());
		return o;
	}

	/**
	 * A page of moods (newest first). With lasttime > 0 the page is the num moods older than
	 * msgid lasttime; `type` carries the last msgid sent, which the app sends back as lasttime.
	 */
	static JsonObject feed(Req q, State s, State.User viewer, List<JsonObject> newestFirst, boolean cursor, int defNum) {
		int num = Home.num(q, defNum);
		int lasttime = cursor ? q.i("lasttime", 0) : 0;
		int from = lasttime > 0 ? 0 : (Home.page(q) - 1) * num;
		JsonArray data = new JsonArray();
		String last = String.valueOf(lasttime);
		for (JsonObject m : newestFirst) {
			if (lasttime > 0 && m.get("msgid").getAsInt() >= lasttime) {
				continue;
			}
			if (from-- > 0) {
				continue;
			}
			if (data.size() == num) {
				break;
			}
			data.add(reply(s, m, viewer));
			last = m.get("msgid").getAsString();
		}
		JsonObject o = Api.ok(data);
		if (cursor) {
			o.addProperty("type", last);
		}
		return o;
	}

	/** Shown moods by the authors that pass `by` (null = every anchor), newest first. */
	static List<JsonObject> moods(State s, Set<String> by, boolean anchorsOnly, boolean hidden) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		List<JsonObject> all = data(s).moods;
		for (int i = all.size() - 1; i >= 0; i--) {
			JsonObject m = all.get(i);
			String author = m.get("user_id").getAsString();
			if ((hidden || m.get("status").getAsInt() == 1) && (by == null || by.contains(author))
					&& (!anchorsOnly || s.anchors.containsKey(author))) {
				out.add(m);
			}
		}
		return out;
	}

	static Set<String> one(String id) {
		Set<String> set = new HashSet<String>();
		set.add(id);
		return set;
	}

	/** 最新: every anchor's moods. */
	static Object snsAllZbMsg(Req q, State s) {
		return feed(q, s, s.user(q), moods(s, null, true, false), true, 18);
	}

	/** 关注: the moods of the anchors the user follows. */
	static Object snsIndex(Req q, State s) {
		State.User u = s.user(q);
		List<JsonObject> list = u == null ? new ArrayList<JsonObject>() : moods(s, u.follows, true, false);
		return feed(q, s, u, list, true, 18);
	}

	/** 我的: the user's own moods. */
	static Object getMySnsMsg(Req q, State s) {
		State.User u = s.user(q);
		if (u == null) {
			JsonObject o = Api.reply(-1, "请先登录");
			o.add("data", new JsonArray());
			return o;
		}
		return feed(q, s, u, moods(s, one(u.userid), false, true), false, 15);
	}

	/** An anchor's (or user's) shown moods. */
	static Object getAnchorpersonEvent(Req q, State s) {
		return feed(q, s, s.user(q), moods(s, one(q.p("room_user_id")), false, false), false, 15);
	}

	/** optype 1 like, 2 unlike. */
	static Object snsMsgLike(Req q, State s) {
		State.User u = s.user(q);
		if (u == null) {
			return Mine.needLogin();
		}
		JsonObject m = find(s, q.p("msgid"));
		if (m == null) {
			return Api.reply(-1, "动态不存在");
		}
		Set<String> likes = data(s).likes.get(m.get("msgid").getAsString());
		if (q.i("optype", 1) == 2) {
			return likes.remove(u.userid) ? Api.reply(1, "已取消赞") : Api.reply(-1, "还没有赞过");
		}
		return likes.add(u.userid) ? Api.reply(1, "赞成功") : Api.reply(-1, "已经赞过了");
	}

	/** A mood's comments, newest first, page `page` of `num`. */
	static Object getEventComment(Req q, State s) {
		JsonObject m = find(s, q.p("mid"));
		if (m == null) {
			JsonObject o = Api.reply(-1, "动态不存在");
			o.add("data", new JsonArray());
			return o;
		}
		List<JsonObject> all = data(s).comments.get(m.get("msgid").getAsString());
		int num = Home.num(q, 15);
		int from = (Home.page(q) - 1) * num;
		JsonArray data = new JsonArray();
		for (int i = all.size() - 1 - from; i >= 0 && data.size() < num; i--) {
			JsonObject c = all.get(i);
			JsonObject o = new JsonObject();
			o.add("cmt_id", c.get("cmt_id"));
			o.add("reply_to", c.get("reply_to"));
			o.addProperty("cmt_user_id", c.get("user_id").getAsString());
			o.addProperty("cmt_user_nickname", name(s, c.get("user_id").getAsString(), c.get("nickname").getAsString()));
			o.addProperty("to_user_id", c.get("to_user_id").getAsString());
			o.addProperty("to_user_nickname", name(s, c.get("to_user_id").getAsString(), c.get("to_nickname").getAsString()));
			o.add("content", c.get("content"));
			o.addProperty("ctime", time(c.get("time").getAsLong()));
			data.add(o);
		}
		return Api.ok(data);
	}

	/** msgid, content (URL-encoded), reply_to = the comment replied to ("0" or absent: the mood). */
	static Object snsComment(Req q, State s) {
		State.User u = s.user(q);
		if (u == null) {
			return Mine.needLogin();
		}
		JsonObject m = find(s, q.p("msgid"));
		if (m == null) {
			return Api.reply(-1, "动态不存在");
		}
		String content = encoded(q, "content").trim();
		if (content.isEmpty() || content.length() > 140) {
			return Api.reply(-1, content.isEmpty() ? "评论不能为空" : "文字不能超过140个");
		}
		Data d = data(s);
		JsonObject to = null;
		String replyTo = q.p("reply_to");
		if (!replyTo.isEmpty() && !replyTo.equals("0")) {
			for (JsonObject c : d.comments.get(m.get("msgid").getAsString())) {
				if (c.get("cmt_id").getAsString().equals(replyTo)) {
					to = c;
				}
			}
			if (to == null) {
				return Api.reply(-1, "评论不存在");
			}
		}
		comment(d, m, u.userid, u.nickname, to, content, System.currentTimeMillis());
		return Api.reply(1, "评论成功");
	}

	static Object delSnsMsg(Req q, State s) {
		State.User u = s.user(q);
		if (u == null) {
			return Mine.needLogin();
		}
		JsonObject m = find(s, q.p("msgid"));
		if (m == null) {
			return Api.reply(-1, "动态不存在");
		}
		if (!m.get("user_id").getAsString().equals(u.userid)) {
			return Api.reply(-1, "只能删除自己的动态");
		}
		data(s).moods.remove(m);
		return Api.reply(1, "删除成功");
	}

	/** text (URL-encoded), img = the uploaded photo's URL or "". The reply's content is the new mood. */
	static Object snsPublish(Req q, State s) {
		State.User u = s.user(q);
		String text = encoded(q, "text").trim();
		JsonObject o;
		if (u == null) {
			o = Api.reply(-1, "请先登录");
		} else if (text.isEmpty() || text.length() > 140) {
			o = Api.reply(-1, text.isEmpty() ? "消息不能为空" : "文字不能超过140个");
		} else {
			JsonObject m = mood(data(s), u.userid, text, q.p("img").trim(), System.currentTimeMillis());
			o = Api.reply(1, "发布成功");
			o.add("content", reply(s, m, u));
			return o;
		}
		o.add("content", new JsonObject());
		return o;
	}

	/** xapi/get_sns_upimg_key.php: msg = the key (xiusign) for one photo upload. */
	static Object uploadKey(Req q, State s) {
		State.User u = s.user(q);
		if (u == null) {
			return Mine.needLogin();
		}
		String key = s.hex(16);
		data(s).uploadKeys.put(key, u.userid);
		return Api.reply(1, key);
	}

	/** album/api_for_app.php: multipart xiusign + Filedata; data.data.cover = the photo's URL. */
	static Object uploadPhoto(Req q, State s) {
		Map<String, byte[]> parts = multipart(q);
		byte[] sign = parts.get("xiusign");
		byte[] file = parts.get("Filedata");
		Data d = data(s);
		if (sign == null || d.uploadKeys.remove(new String(sign, Req.UTF8).trim()) == null) {
			return Api.reply(-1, "上传签名无效");
		}
		if (file == null || file.length == 0) {
			return Api.reply(-1, "没有图片");
		}
		String path = "/album/photo/" + d.nextPhoto++ + ".jpg";
		s.files.put(path, new Req.Body(200, "image/jpeg", file));
		JsonObject cover = new JsonObject();
		cover.addProperty("cover", "http://upload.liveshow.example" + path);
		JsonObject inner = new JsonObject();
		inner.add("data", cover);
		return Api.ok(inner);
	}

	/** The parts of a multipart/form-data body by name. */
	static Map<String, byte[]> multipart(Req q) {
		Map<String, byte[]> parts = new HashMap<String, byte[]>();
		String type = q.ex.getRequestHeaders().getFirst("Content-Type");
		int b = type == null ? -1 : type.indexOf("boundary=");
		if (b < 0) {
			return parts;
		}
		String delim = "--" + type.substring(b + 9).replace("\"", "").trim();
		// Latin-1 keeps one char per byte, so indexes in the text are indexes in the body.
		String text = new String(q.body, Req.LATIN1);
		for (int at = text.indexOf(delim); at >= 0;) {
			int next = text.indexOf(delim, at + delim.length());
			int head = text.indexOf("\r\n\r\n", at);
			if (next < 0 || head < 0 || head > next) {
				break;
			}
			String headers = text.substring(at, head);
			int n = headers.indexOf("name=\"");
			if (n >= 0) {
				String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
				int end = text.lastIndexOf("\r\n", next);
				parts.put(name, Arrays.copyOfRange(q.body, head + 4, Math.max(head + 4, end)));
			}
			at = next;
		}
		return parts;
	}

	/** A query parameter the app URL-encoded (URLEncoder: '+' is a space), decoded as PHP would. */
	static String encoded(Req q, String name) {
		String raw = q.ex.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				if (pair.startsWith(name + "=")) {
					return new String(Req.unescape(pair.substring(name.length() + 1).getBytes(Req.LATIN1), true), Req.UTF8);
				}
			}
		}
		return q.p(name);
	}
}
