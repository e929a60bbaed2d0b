package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Home and discovery: the recommended and tag lists, star
 * categories, gift rankings, same-city anchors, shake and search. Rankings add up the gifts
 * given: the seeded giftLog ({from or nickname + grade_out, to, gid, count, daysAgo}) and every
 * gift sent since (State.giftLog, which the room's UserAction type 1 fills through gift()).
 */
final class Home {
	private static final long DAY = 24 * 3600000L;
	/** getTopList day=0..3: the last day, week, 30 days, all time. */
	private static final long[] TOP_SPAN = { DAY, 7 * DAY, 30 * DAY, Long.MAX_VALUE };

	/** Records a gift: from user, to anchor, gift id, count. */
	static void gift(State s, String from, String to, int gid, int count) {
		JsonObject g = new JsonObject();
		g.addProperty("from", from);
		g.addProperty("to", to);
		g.addProperty("gid", gid);
		g.addProperty("count", count);
		g.addProperty("time", System.currentTimeMillis());
		s.giftLog.add(g);
	}

	/**
	 * Every gift given (copies): {from, to, gid, count, dou (price x count), time (ms)}, from being
	 * "~" + nickname for a seeded giver without an account (who has nickname and grade_out too).
	 */
	static List<JsonObject> gifts(State s) {
		List<JsonObject> all = new ArrayList<JsonObject>();
		for (JsonElement e : s.seed.getAsJsonArray("giftLog")) {
			JsonObject g = e.getAsJsonObject().deepCopy();
			g.addProperty("time", s.startMillis - g.remove("daysAgo").getAsLong() * DAY);
			all.add(g);
		}
		for (JsonObject g : s.giftLog) {
			all.add(g.deepCopy());
		}
		for (JsonObject g : all) {
			JsonObject gift = giftById(s, g.get("gid").getAsInt());
			g.addProperty("dou", (gift == null ? 0 : gift.get("dou").getAsLong()) * g.get("count").getAsLong());
			if (!g.has("from")) {
				g.addProperty("from", "~" + g.get("nickname").getAsString());
			}
		}
		return all;
	}

	static JsonObject giftById(State s, int gid) {
		for (JsonElement e : s.seed.getAsJsonArray("gifts")) {
			if (e.getAsJsonObject().get("gid").getAsInt() == gid) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** Beans the user has given in gifts, all time. */
	static long spent(State s, String userid) {
		long n = 0;
		for (JsonObject g : gifts(s)) {
			if (g.get("from").getAsString().equals(userid)) {
				n += g.get("dou").getAsLong();
			}
		}
		return n;
	}

	static int page(Req q) {
		return Math.max(1, q.i("page", 1));
	}

	static int num(Req q, int def) {
		return Math.max(1, q.i("num", def));
	}

	/** 美美推荐: the recommended anchors, online first, by viewers. user_hex carries a category here. */
	static Object getRecommendTopMore(Req q, State s) {
		List<JsonObject> top = new ArrayList<JsonObject>();
		for (JsonObject a : s.anchorsByViewers()) {
			if (a.get("recommend").getAsInt() == 1) {
				top.add(a);
			}
		}
		return Api.ok(s.page(top, page(q), num(q, 18), s.user(q)));
	}

	/** The anchors with tag id, online first, by viewers. */
	static Object getRecommendLabel(Req q, State s) {
		return Api.ok(s.page(withTag(s, q.p("id")), page(q), num(q, 18), s.user(q)));
	}

	static List<JsonObject> withTag(State s, String tagId) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject a : s.anchorsByViewers()) {
			for (JsonElement t : a.getAsJsonArray("tags")) {
				if (t.getAsString().equals(tagId)) {
					out.add(a);
				}
			}
		}
		return out;
	}

	/**
	 * 星光大道 categories: tid 0 = every anchor, then the tags by weight, four in all (the app's
	 * four rank buttons select the first four).
	 */
	static Object getAreaTitle(Req q, State s) {
		JsonArray star = new JsonArray();
		star.add(rankType("全部", 0));
		List<JsonObject> byWeight = new ArrayList<JsonObject>(s.tags.values());
		Collections.sort(byWeight, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject x, JsonObject y) {
				return y.get("weight").getAsInt() - x.get("weight").getAsInt();
			}
		});
		for (JsonObject tag : byWeight.subList(0, Math.min(3, byWeight.size()))) {
			star.add(rankType(tag.get("tag_name").getAsString(), tag.get("tag_id").getAsInt()));
		}
		JsonObject d = new JsonObject();
		d.add("star", star);
		return Api.ok(d);
	}

	static JsonObject rankType(String name, int tid) {
		JsonObject o = new JsonObject();
		o.addProperty("name", name);
		o.addProperty("tid", tid);
		return o;
	}

	/** The anchors of category tid (see getAreaTitle), online first, by viewers. */
	static Object getAreaData(Req q, State s) {
		String tid = q.p("tid");
		List<JsonObject> all = tid.isEmpty() || tid.equals("0") ? s.anchorsByViewers() : withTag(s, tid);
		return Api.ok(s.page(all, page(q), num(q, 18), s.user(q)));
	}

	/**
	 * Gift ranks: rank 0 = anchors by beans received, 1 = users by beans given, 2 = the same for
	 * users who signed up since the server started; day 0..3 = last day, week, 30 days, all time.
	 */
	static Object getTopList(Req q, State s) {
		int rank = q.i("rank", 0);
		int day = q.i("day", 0);
		if (rank < 0 || rank > 2 || day < 0 || day > 3) {
			return Api.reply(-1, "参数错误");
		}
		long now = System.currentTimeMillis();
		Map<String, Long> sums = new LinkedHashMap<String, Long>();
		Map<String, JsonObject> givers = new LinkedHashMap<String, JsonObject>();
		for (JsonObject g : gifts(s)) {
			if (now - g.get("time").getAsLong() > TOP_SPAN[day]) {
				continue;
			}
			String who = g.get(rank == 0 ? "to" : "from").getAsString();
			if (rank == 2 && !isNewUser(s, who)) {
				continue;
			}
			Long old = sums.get(who);
			sums.put(who, (old == null ? 0 : old) + g.get("dou").getAsLong());
			givers.put(g.get("from").getAsString(), g);
		}
		List<String> ids = byValue(sums);
		State.User viewer = s.user(q);
		JsonArray data = new JsonArray();
		for (String id : ids) {
			JsonObject row;
			if (rank == 0) {
				if (!s.anchors.containsKey(id)) {
					continue;
				}
				row = s.anchor(s.anchors.get(id), viewer);
			} else {
				row = spender(s, id, givers.get(id));
				if (row == null) {
					continue;
				}
			}
			row.addProperty("gdou", sums.get(id));
			row.addProperty("gdousum", sums.get(id));
			data.add(row);
		}
		return Api.ok(data);
	}

	/** Ids by their value, highest first. */
	static List<String> byValue(final Map<String, Long> sums) {
		List<String> ids = new ArrayList<String>(sums.keySet());
		Collections.sort(ids, new Comparator<String>() {
			@Override
			public int compare(String x, String y) {
				return Long.compare(sums.get(y), sums.get(x));
			}
		});
		return ids;
	}

	/** A user who signed up since the server started. */
	static boolean isNewUser(State s, String id) {
		return s.users.containsKey(id) && Long.parseLong(id) >= s.seed.get("firstNewUserId").getAsLong();
	}

	/** A rich-list row in the anchor-list shape: a user, or a seeded giver (gift has nickname, grade_out). */
	static JsonObject spender(State s, String id, JsonObject gift) {
		State.User u = s.users.get(id);
		if (u == null && !gift.has("nickname")) {
			return null;
		}
		String uid = u != null ? id : "";
		JsonObject o = new JsonObject();
		o.addProperty("user_id", uid);
		o.addProperty("uid", uid);
		o.addProperty("nickname", u != null ? u.nickname : gift.get("nickname").getAsString());
		o.addProperty("photo", u != null ? Mine.face(s, u) : State.image("face", "0"));
		o.addProperty("grade_out", u != null ? Mine.gradeOut(s, u)[0] : gift.get("grade_out").getAsInt());
		o.addProperty("grade", "0");
		o.addProperty("userType", 1);
		o.addProperty("isonline", 0);
		o.addProperty("count", 0);
		o.add("tags", new JsonArray());
		return o;
	}

	/**
	 * Gift stars: for each gift, the anchor who got most of it in the window (rank 1 = the last 7
	 * days, 2 = the 7 before); order 1 = gift order, 2 = by value, 3 = by count.
	 */
	static Object getWeekStar(Req q, State s) {
		int rank = q.i("rank", 1);
		final int order = q.i("order", 1);
		long now = System.currentTimeMillis();
		long to = now - (rank == 2 ? 7 * DAY : 0);
		long from = to - 7 * DAY;
		Map<Integer, Map<String, Long>> counts = new TreeMap<Integer, Map<String, Long>>();
		for (JsonObject g : gifts(s)) {
			long t = g.get("time").getAsLong();
			if (t <= from || t > to) {
				continue;
			}
			int gid = g.get("gid").getAsInt();
			if (!counts.containsKey(gid)) {
				counts.put(gid, new LinkedHashMap<String, Long>());
			}
			Map<String, Long> c = counts.get(gid);
			String anchor = g.get("to").getAsString();
			c.put(anchor, (c.containsKey(anchor) ? c.get(anchor) : 0) + g.get("count").getAsLong());
		}
		State.User viewer = s.user(q);
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (Map.Entry<Integer, Map<String, Long>> e : counts.entrySet()) {
			String star = byValue(e.getValue()).get(0);
			JsonObject gift = giftById(s, e.getKey());
			if (!s.anchors.containsKey(star) || gift == null) {
				continue;
			}
			long n = e.getValue().get(star);
			JsonObject row = s.anchor(s.anchors.get(star), viewer);
			row.addProperty("gid", e.getKey());
			row.addProperty("gname", gift.get("gname").getAsString());
			row.addProperty("gnum", n);
			row.addProperty("gdousum", n * gift.get("dou").getAsLong());
			rows.add(row);
		}
		if (order == 2 || order == 3) {
			Collections.sort(rows, new Comparator<JsonObject>() {
				@Override
				public int compare(JsonObject x, JsonObject y) {
					String k = order == 2 ? "gdousum" : "gnum";
					return Long.compare(y.get(k).getAsLong(), x.get(k).getAsLong());
				}
			});
		}
		int num = num(q, 15);
		int first = (page(q) - 1) * num;
		JsonArray data = new JsonArray();
		for (int i = first; i < Math.min(rows.size(), first + num); i++) {
			data.add(rows.get(i));
		}
		return Api.ok(data);
	}

	/** The provinces, grouped by initial. */
	static Object getCityList(Req q, State s) {
		Map<String, JsonArray> groups = new TreeMap<String, JsonArray>();
		for (JsonElement e : s.seed.getAsJsonArray("cities")) {
			String index = e.getAsJsonObject().get("index").getAsString();
			if (!groups.containsKey(index)) {
				groups.put(index, new JsonArray());
			}
			groups.get(index).add(e.getAsJsonObject().deepCopy());
		}
		JsonArray data = new JsonArray();
		for (Map.Entry<String, JsonArray> g : groups.entrySet()) {
			JsonObject o = new JsonObject();
			o.addProperty("index", g.getKey());
			o.add("info", g.getValue());
			data.add(o);
		}
		return Api.ok(data);
	}

	/** The anchors of a province ("其他": of none in the city list), online first, by viewers. */
	static Object getCityAnchorpersionList(Req q, State s) {
		String province = q.p("province").trim();
		if (province.isEmpty()) {
			province = "其他";
		}
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject a : s.anchorsByViewers()) {
			String p = a.get("provice").getAsString();
			boolean match = province.equals("其他") ? !listed(s, p) : sameProvince(p, province);
			if (match) {
				out.add(a);
			}
		}
		return Api.ok(s.page(out, page(q), num(q, 18), s.user(q)));
	}

	static boolean sameProvince(String a, String b) {
		return !a.isEmpty() && !b.isEmpty() && (a.startsWith(b) || b.startsWith(a));
	}

	static boolean listed(State s, String province) {
		for (JsonElement e : s.seed.getAsJsonArray("cities")) {
			String p = e.getAsJsonObject().get("province").getAsString();
			if (!p.equals("其他") && sameProvince(p, province)) {
				return true;
			}
		}
		return false;
	}

	/** Shake: one live anchor at random. */
	static Object getRandomAnchorpersion(Req q, State s) {
		List<JsonObject> live = new ArrayList<JsonObject>();
		for (JsonObject a : s.anchors.values()) {
			if (a.get("isonline").getAsInt() == 1) {
				live.add(a);
			}
		}
		if (live.isEmpty()) {
			JsonObject o = Api.reply(-1, "暂无直播的主播");
			o.add("data", new JsonArray());
			return o;
		}
		JsonArray data = new JsonArray();
		data.add(s.anchor(live.get(s.random.nextInt(live.size())), s.user(q)));
		return Api.ok(data);
	}

	/** Anchors whose nickname, room number or id holds the key. */
	static Object searchRoom(Req q, State s) {
		String key = q.p("key").trim().toLowerCase();
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject a : s.anchorsByViewers()) {
			if (!key.isEmpty() && (a.get("nickname").getAsString().toLowerCase().contains(key)
					|| a.get("roomid").getAsString().contains(key) || a.get("user_id").getAsString().equals(key))) {
				out.add(a);
			}
		}
		return Api.ok(s.page(out, 1, Math.max(1, out.size()), s.user(q)));
	}
}
