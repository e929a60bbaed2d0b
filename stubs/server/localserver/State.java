package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The stand-in's whole state, in memory, seeded from data.json. Handlers run one at a time
 * (Servers locks on the state), so nothing here locks by itself.
 */
final class State {
	/** Video-URL API base that every anchor carries; the app appends room_user_id etc. */
	static final String VIDEO_API = "http://www.liveshow.example/index.php?action=Phone/Android&do=getVideoUrl";

	static final class User {
		String userid, account, password, nickname, hex;
		long dou;
		final Set<String> follows = new LinkedHashSet<String>();
		final Set<String> readMsgs = new HashSet<String>();
		/** Rooms the user joined (userJoinRoom), the latest last, each once. */
		final Set<String> watched = new LinkedHashSet<String>();
		/** Seeded fields that have no field here yet (grades, vip, ...). */
		JsonObject extra = new JsonObject();
	}

	final JsonObject seed;
	final long startMillis = System.currentTimeMillis();
	final SecureRandom random = new SecureRandom();
	final Map<String, JsonObject> anchors = new LinkedHashMap<String, JsonObject>();
	final Map<String, JsonObject> tags = new LinkedHashMap<String, JsonObject>();
	final Map<String, User> users = new LinkedHashMap<String, User>();
	/** Uploaded files by path, served back as they came. */
	final Map<String, Req.Body> files = new HashMap<String, Req.Body>();
	/** Push tokens by device id (uniqid), and the user id each token was last given for. */
	final Map<String, String> deviceTokens = new HashMap<String, String>();
	final Map<String, String> tokenUsers = new HashMap<String, String>();
	/** Accounts (lower case) that must give a captcha at their next login, and the code last drawn for each ("" = none). */
	final Map<String, String> loginCaptchas = new HashMap<String, String>();
	/** Codes drawn for the sign-up form and not used yet. */
	final Set<String> signUpCaptchas = new HashSet<String>();
	/** Captcha cookie (authsid) to the account check_auth was last asked about. */
	final Map<String, String> authSessions = new HashMap<String, String>();
	String lastCaptcha;
	/** Recharge orders by number: {user, amount, paid}. */
	final Map<String, JsonObject> orders = new LinkedHashMap<String, JsonObject>();
	/** The live rooms' state (Room.java), made on first use. */
	Room.Data room;
	/** Gifts sent through the app ({from, to, gid, count, time}; Home.gift adds, Home.gifts reads). */
	final List<JsonObject> giftLog = new ArrayList<JsonObject>();
	/** Moods (Sns.java) and the user's own pages (Mine.java), made on first use. */
	Sns.Data sns;
	Mine.Data mine;
	/** Points, keys, tasks, wins, cars, inbox, feedback (Rewards.data makes it). */ Rewards.Data rewards;
	int giftCategory;
	int activations;
	private int nextUserId;

	State(JsonObject seed) {
		this.seed = seed;
		giftCategory = seed.get("giftCategory").getAsInt();
		nextUserId = seed.get("firstNewUserId").getAsInt();
		for (JsonElement t : seed.getAsJsonArray("tags")) {
			tags.put(t.getAsJsonObject().get("tag_id").getAsString(), t.getAsJsonObject());
		}
		for (JsonElement a : seed.getAsJsonArray("anchors")) {
			anchors.put(a.getAsJsonObject().get("user_id").getAsString(), a.getAsJsonObject().deepCopy());
		}
		for (JsonElement e : seed.getAsJsonArray("users")) {
			JsonObject o = e.getAsJsonObject().deepCopy();
			User u = new User();
			u.userid = o.remove("userid").getAsString();
			u.account = o.remove("account").getAsString();
			u.password = o.remove("password").getAsString();
			u.nickname = o.remove("nickname").getAsString();
			u.dou = o.remove("dou").getAsLong();
			u.hex = o.has("user_hex") ? o.remove("user_hex").getAsString() : hex(16);
			if (o.has("follows")) {
				for (JsonElement f : o.remove("follows").getAsJsonArray()) {
					u.follows.add(f.getAsString());
				}
			}
			u.extra = o;
			users.put(u.userid, u);
		}
	}

	/** From the path given, else stubs/server/data.json, else data.json on the class path. */
	static State load(String path) throws IOException {
		File f = new File(path != null ? path : "stubs/server/data.json");
		InputStream in = f.isFile() ? new FileInputStream(f) : State.class.getResourceAsStream("/data.json");
		if (in == null) {
			throw new IOException("no seed data: " + f.getAbsolutePath() + " (or data.json on the class path)");
		}
		try {
			return new State(JsonParser.parseReader(new InputStreamReader(in, Req.UTF8)).getAsJsonObject());
		} finally {
			in.close();
		}
	}

	String hex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x & 0xff));
		}
		return sb.toString();
	}

	User byHex(String hex) {
		for (User u : users.values()) {
			if (!hex.isEmpty() && hex.equals(u.hex)) {
				return u;
			}
		}
		return null;
	}

	User byAccount(String account) {
		for (User u : users.values()) {
			if (u.account.equalsIgnoreCase(account)) {
				return u;
			}
		}
		return null;
	}

	/** The user a request's user_hex names, or null (a guest). */
	User user(Req q) {
		return byHex(q.p("user_hex"));
	}

	User newUser(String account, String password, String nickname) {
		User u = new User();
		u.userid = String.valueOf(nextUserId++);
		u.account = account;
		u.password = password;
		u.nickname = nickname;
		u.hex = hex(16);
		u.dou = seed.get("newUserDou").getAsLong();
		users.put(u.userid, u);
		return u;
	}

	static String image(String kind, String id) {
		return "http://cdn.example/upload/" + kind + "/" + id + ".jpg";
	}

	int fans(String anchorId) {
		int n = anchors.get(anchorId).get("fans").getAsInt();
		for (User u : users.values()) {
			if (u.follows.contains(anchorId)) {
				n++;
			}
		}
		return n;
	}

	int viewers(String anchorId) {
		JsonObject a = anchors.get(anchorId);
		return a.get("isonline").getAsInt() == 1 ? a.get("count").getAsInt() + Chat.viewers(anchorId) : 0;
	}

	/** An anchor as every anchor list sends it, seen by viewer (may be null). */
	JsonObject anchor(JsonObject a, User viewer) {
		String id = a.get("user_id").getAsString();
		JsonObject o = new JsonObject();
		for (String k : new String[] { "user_id", "nickname", "grade", "isonline", "roomid", "hifi", "snsCount",
				"sex", "provice", "city", "zb_city", "gh_name", "familyname", "onlinegrade", "astro", "phoneVip",
				"grade_out", "is_good_num" }) {
			o.add(k, a.get(k));
		}
		o.addProperty("uid", id);
		o.addProperty("userType", 2);
		o.addProperty("room_img", image("room", id));
		o.addProperty("photo", image("face", id));
		o.addProperty("url", VIDEO_API);
		o.addProperty("token", "");
		o.addProperty("count", viewers(id));
		o.addProperty("fansCount", fans(id));
		o.addProperty("collectCount", String.valueOf(fans(id)));
		o.addProperty("iscollect", viewer != null && viewer.follows.contains(id) ? 1 : 0);
		o.addProperty("starttime", startText(a));
		JsonArray t = new JsonArray();
		for (JsonElement tagId : a.getAsJsonArray("tags")) {
			JsonObject tag = tags.get(tagId.getAsString());
			JsonObject to = new JsonObject();
			to.add("tag_id", tag.get("tag_id"));
			to.add("tagname", tag.get("tag_name"));
			to.add("tag_name", tag.get("tag_name"));
			to.add("weight", tag.get("weight"));
			t.add(to);
		}
		o.add("tags", t);
		return o;
	}

	/** How long the show has been on, as the app shows it ("1小时35分钟"); "" when offline. */
	String startText(JsonObject a) {
		if (a.get("isonline").getAsInt() != 1) {
			return "";
		}
		long min = a.get("live_minutes").getAsLong() + (System.currentTimeMillis() - startMillis) / 60000;
		return (min >= 60 ? min / 60 + "小时" : "") + min % 60 + "分钟";
	}

	/** All anchors, online first, then by viewers. */
	List<JsonObject> anchorsByViewers() {
		List<JsonObject> all = new ArrayList<JsonObject>(anchors.values());
		Collections.sort(all, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject x, JsonObject y) {
				int on = y.get("isonline").getAsInt() - x.get("isonline").getAsInt();
				return on != 0 ? on : viewers(y.get("user_id").getAsString()) - viewers(x.get("user_id").getAsString());
			}
		});
		return all;
	}

	/** Page (from 1) of a list as reply objects. */
	JsonArray page(List<JsonObject> all, int page, int num, User viewer) {
		JsonArray out = new JsonArray();
		int from = Math.max(0, (page - 1) * num);
		for (int i = from; i < Math.min(all.size(), from + num); i++) {
			out.add(anchor(all.get(i), viewer));
		}
		return out;
	}
}
