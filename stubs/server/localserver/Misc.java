package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The rest of the API host and its neighbours: the message inbox (the seeded messages for all
 * plus the user's own, read once listed), the sent-gift list (from Home.gifts), the help page,
 * feedback, the agreement page, the statistics pixels (answered, nothing kept), the compat-APK
 * download and the 3rd-party login notice.
 */
final class Misc {
	/** A 1x1 transparent GIF. */
	private static final byte[] PIXEL = { 'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0, 0, 0, 0,
			(byte) 0xff, (byte) 0xff, (byte) 0xff, 0x21, (byte) 0xf9, 4, 1, 0, 0, 0, 0, 0x2c, 0, 0, 0, 0, 1, 0, 1, 0,
			0, 2, 2, 0x44, 1, 0, 0x3b };

	static Req.Body page(String title, CharSequence body) {
		return Req.Body.text(200, "text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width\"><title>" + title + "</title></head><body>"
				+ body + "</body></html>");
	}

	// ---- inbox ----

	/** The user's messages, newest first. */
	private static List<JsonObject> inbox(State s, State.User u) {
		List<JsonObject> all = new ArrayList<JsonObject>();
		for (JsonElement e : s.seed.getAsJsonArray("messages")) {
			all.add(e.getAsJsonObject());
		}
		all.addAll(Rewards.holdings(s, u).messages);
		Collections.sort(all, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject x, JsonObject y) {
				return y.get("add_time").getAsString().compareTo(x.get("add_time").getAsString());
			}
		});
		return all;
	}

	/** Unread messages (newMsg, and getUserinfo's notice_msg). */
	static int unread(State s, State.User u) {
		int n = 0;
		for (JsonObject m : inbox(s, u)) {
			if (!u.readMsgs.contains(m.get("mid").getAsString())) {
				n++;
			}
		}
		return n;
	}

	/** Puts a message in the user's inbox; type webview/shop/room/pay or "" (opens nothing). */
	static void message(State s, State.User u, String title, String content, String type, String link) {
		JsonObject m = new JsonObject();
		m.addProperty("mid", "u" + Rewards.data(s).nextMid++);
		m.addProperty("title", title);
		m.addProperty("content", content);
		m.addProperty("type", type);
		m.addProperty("link", link);
		m.addProperty("add_time", Rewards.time(System.currentTimeMillis()));
		Rewards.holdings(s, u).messages.add(m);
	}

	/** page, num: the messages with status 1 when read before; those listed count as read after. */
	static Object getMsg(Req q, State s) {
		State.User u = s.user(q);
		if (u == null) {
			return Api.reply(-1, "请先登录");
		}
		List<JsonObject> all = inbox(s, u);
		int num = Math.max(1, q.i("num", 15));
		int from = (Math.max(1, q.i("page", 1)) - 1) * num;
		JsonArray out = new JsonArray();
		for (int i = from; i < Math.min(all.size(), from + num); i++) {
			JsonObject m = all.get(i).deepCopy();
			m.addProperty("status", u.readMsgs.contains(m.get("mid").getAsString()) ? 1 : 0);
			out.add(m);
		}
		for (JsonElement m : out) {
			u.readMsgs.add(m.getAsJsonObject().get("mid").getAsString());
		}
		return Api.ok(out);
	}

	// ---- sent gifts (SendRecordActivity) ----

	/** ac=gfrom (sent by me), page, num: the gifts Home.gifts knows, newest first, each with its anchor. */
	static Object getUserRecencyGiftList(Req q, State s) {
		State.User u = s.user(q);
		if (u == null) {
			JsonObject o = Api.ok(new JsonArray());
			o.addProperty("errorcode", -1);
			o.addProperty("msg", "请先登录");
			return o;
		}
		List<JsonObject> sent = new ArrayList<JsonObject>();
		for (JsonObject g : Home.gifts(s)) {
			if (g.get("from").getAsString().equals(u.userid) && s.anchors.containsKey(g.get("to").getAsString())) {
				sent.add(g);
			}
		}
		Collections.sort(sent, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject x, JsonObject y) {
				return Long.compare(y.get("time").getAsLong(), x.get("time").getAsLong());
			}
		});
		int num = Math.max(1, q.i("num", 15));
		int from = (Math.max(1, q.i("page", 1)) - 1) * num;
		JsonArray out = new JsonArray();
		for (int i = from; i < Math.min(sent.size(), from + num); i++) {
			JsonObject g = sent.get(i);
			JsonObject o = s.anchor(s.anchors.get(g.get("to").getAsString()), u);
			JsonObject gift = Home.giftById(s, g.get("gid").getAsInt());
			o.add("gid", g.get("gid"));
			o.addProperty("gname", gift == null ? "" : gift.get("gname").getAsString());
			o.addProperty("dou", g.get("dou").getAsString());
			o.addProperty("amount", g.get("count").getAsString());
			o.addProperty("time", Rewards.time(g.get("time").getAsLong()));
			out.add(o);
		}
		return Api.ok(out);
	}

	// ---- pages ----

	/** The help topics, or the one `type` names; links work without script. */
	static Object help(Req q, State s) {
		JsonObject conf = Rewards.data(s).conf;
		String base = "index.php?action=Phone/Android&amp;do=help&amp;user_hex=" + Billing.html(q.p("user_hex"));
		StringBuilder b = new StringBuilder();
		for (JsonElement e : conf.getAsJsonArray("help")) {
			JsonObject t = e.getAsJsonObject();
			if (t.get("type").getAsString().equals(q.p("type"))) {
				b.append("<h3>").append(t.get("title").getAsString()).append("</h3>").append(t.get("html").getAsString())
						.append("<p><a href=\"").append(base).append("\">返回帮助</a></p>");
			}
		}
		if (b.length() == 0) {
			b.append("<h3>帮助</h3>");
			for (JsonElement e : conf.getAsJsonArray("help")) {
				JsonObject t = e.getAsJsonObject();
				b.append("<p><a href=\"").append(base).append("&amp;type=").append(t.get("type").getAsString())
						.append("\">").append(t.get("title").getAsString()).append("</a></p>");
			}
		}
		String qq = conf.get("serviceQQ").getAsString();
		b.append("<p>客服QQ：").append(qq).append(" <a href=\"javascript:help.openqq('").append(qq)
				.append("')\">联系客服</a></p><p><a href=\"javascript:command.comment()\">意见反馈</a></p>");
		return page("帮助", b);
	}

	static Object agreement(Req q, State s) {
		return page("用户协议", Rewards.data(s).conf.get("agreement").getAsString());
	}

	// ---- feedback, statistics, download, 3rd-party login ----

	/** GET type=add_feedback, content, system, atype, version, station, user_hex; kept in memory. */
	static Object feedback(Req q, State s) {
		if (!"add_feedback".equals(q.p("type"))) {
			return Api.reply(-1, "不支持的操作");
		}
		if (q.p("content").trim().isEmpty()) {
			return Api.reply(-1, "反馈内容不能为空");
		}
		State.User u = s.user(q);
		JsonObject f = new JsonObject();
		f.addProperty("user", u == null ? "" : u.userid);
		for (String k : new String[] { "content", "system", "atype", "version", "station" }) {
			f.addProperty(k, q.p(k));
		}
		f.addProperty("time", Rewards.time(System.currentTimeMillis()));
		Rewards.data(s).feedback.add(f);
		return Api.reply(1, "提交成功");
	}

	static Object statPixel(Req q, State s) {
		return new Req.Body(200, "image/gif", PIXEL.clone());
	}

	/** A small placeholder package (a zip holding one text file). */
	static Object downloadApp(Req q, State s) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(new ZipEntry("README.txt"));
		zip.write("placeholder package from the stand-in server\n".getBytes(Req.UTF8));
		zip.closeEntry();
		zip.close();
		return new Req.Body(200, "application/vnd.android.package-archive", bytes.toByteArray());
	}

	/** login/phone_coop_api.php?user_hex=&type=qq|qzone|sina after a 3rd-party login (reply unread). */
	static Object coopLogin(Req q, State s) {
		if (s.user(q) == null || !q.p("type").matches("qq|qzone|sina")) {
			return Api.reply(-1, s.user(q) == null ? "用户不存在" : "不支持的登录方式");
		}
		return Api.reply(1, "");
	}
}
