package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Rewards: the daily sign-in page and its rules,
 * the tasks and their points, the points shop, the treasure hunt (web page, rules, my wins, the
 * winner's address) and the three-box draw. Keys (getMyKeys, the boxes in data.json): "1" gold,
 * "2" silver, "3" copper; a box `type` (lottery, the app's buttons) counts the other way, 1 copper,
 * 2 silver, 3 gold, as the room's boxes do, so box type t opens with key 4 - t. A task is done when the state shows it (nickname set, a
 * room joined, phone bound, a mood or comment, a paid order) or, for rating and sharing, when
 * the app says so (taskDone). This area's state (with Shop's and Misc's) is in Data, made from
 * data.json's "rewards" on first use.
 */
final class Rewards {
	/** The app's task ids (TaskListAdapter) to what completes them. */
	private static final String[][] KINDS = { { "1", "profile" }, { "2", "join" }, { "3", "join" },
			{ "11", "join" }, { "13", "join" }, { "4", "sns" }, { "10", "sns" }, { "5", "rate" }, { "6", "phone" },
			{ "12", "pay" }, { "14", "share" } };

	/** A user's points, keys, sign-ins, tasks, cars and own inbox messages. */
	static final class Holdings {
		long score;
		final int[] keys = new int[4];
		String signDay = "";
		int streak;
		/** What the user did (a KINDS value) to the last day it was done. */
		final Map<String, String> achieved = new HashMap<String, String>();
		/** User.watched as last seen ("size|last room"), to tell a new join. */
		String watchedSeen = "";
		/** Task id to the day its points were taken. */
		final Map<String, String> claimed = new HashMap<String, String>();
		/** Car id to expiry (ms). */
		final Map<String, Long> cars = new LinkedHashMap<String, Long>();
		final List<JsonObject> messages = new ArrayList<JsonObject>();
	}

	static final class Data {
		final JsonObject conf;
		final Map<String, Holdings> users = new HashMap<String, Holdings>();
		/** Every win: {rid, user, nickname, awards, type, dtime, submit[, claim]}, oldest first. */
		final List<JsonObject> wins = new ArrayList<JsonObject>();
		/** Goods left, by gid. */
		final Map<String, Integer> stock = new HashMap<String, Integer>();
		final List<JsonObject> feedback = new ArrayList<JsonObject>();
		int nextRid = 1;
		int nextMid = 1;

		Data(State s) {
			conf = s.seed.getAsJsonObject("rewards");
			for (JsonElement e : conf.getAsJsonArray("wins")) {
				JsonObject w = e.getAsJsonObject().deepCopy();
				w.addProperty("rid", String.valueOf(nextRid++));
				wins.add(w);
			}
			for (JsonElement e : s.seed.getAsJsonArray("goods")) {
				stock.put(e.getAsJsonObject().get("gid").getAsString(), e.getAsJsonObject().get("stock").getAsInt());
			}
		}
	}

	static Data data(State s) {
		if (s.rewards == null) {
			s.rewards = new Data(s);
		}
		return s.rewards;
	}

	static Holdings holdings(State s, State.User u) {
		Data d = data(s);
		Holdings m = d.users.get(u.userid);
		if (m == null) {
			m = new Holdings();
			JsonObject seed = d.conf.getAsJsonObject("users").getAsJsonObject(u.userid);
			if (seed != null) {
				m.score = seed.get("score").getAsLong();
				for (int k = 1; k <= 3; k++) {
					m.keys[k] = seed.getAsJsonObject("keys").get(String.valueOf(k)).getAsInt();
				}
			}
			JsonObject car = u.extra.has("car") ? Shop.car(s, u.extra.getAsJsonObject("car").get("cid").getAsString()) : null;
			if (car != null) {
				m.cars.put(car.get("carid").getAsString(), s.startMillis + car.get("days").getAsLong() * Shop.DAY);
			}
			d.users.put(u.userid, m);
		}
		return m;
	}

	static String day(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
	}

	static String time(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
	}


	/** For getUserinfo's is_sign_today. */
	static boolean signedToday(State s, State.User u) {
		return holdings(s, u).signDay.equals(day(System.currentTimeMillis()));
	}

	// ---- sign-in ----

	static Object signPage(Req q, State s) {
		State.User u = s.user(q);
		StringBuilder b = new StringBuilder();
		if (u == null) {
			b.append("<p>登录后才能签到</p><p><a href=\"javascript:sign.gotoLogin()\">去登录</a></p>");
			return Misc.page("签到", b);
		}
		Holdings m = holdings(s, u);
		if ("POST".equals(q.method) && "sign".equals(q.p("act"))) {
			String got = sign(s, m);
			b.append("<p><b>").append(Billing.html(got)).append("</b></p>");
			// the page hands the result to the app, which asks whether to go on to the treasure hunt
			b.append("<script>sign.alertOnAndroid(\"").append(Billing.html(got)).append("\")</script>");
		}
		long now = System.currentTimeMillis();
		boolean today = m.signDay.equals(day(now));
		int streak = today || m.signDay.equals(day(now - Shop.DAY)) ? m.streak : 0;
		b.append("<p>").append(Billing.html(u.nickname)).append("，已连续签到").append(streak).append("天</p>");
		b.append("<p>积分：").append(m.score).append("　").append(keysText(s, m)).append("</p>");
		if (today) {
			b.append("<p>今天已签到，明天再来</p>");
		} else {
			b.append("<form method=\"post\"><input type=\"hidden\" name=\"act\" value=\"sign\">"
					+ "<button type=\"submit\">签到</button></form>");
		}
		if (q.i("rewardSwitch", 0) == 1) {
			b.append("<p><a href=\"javascript:sign.gotoReward()\">用钥匙去寻宝</a></p>");
		}
		return Misc.page("签到", b);
	}

	/** Signs the user in for today: points, and the keys the streak earns. */
	private static String sign(State s, Holdings m) {
		long now = System.currentTimeMillis();
		if (m.signDay.equals(day(now))) {
			return "今天已经签到过了";
		}
		m.streak = m.signDay.equals(day(now - Shop.DAY)) ? m.streak + 1 : 1;
		m.signDay = day(now);
		JsonObject conf = data(s).conf;
		int score = conf.get("signScore").getAsInt();
		m.score += score;
		StringBuilder got = new StringBuilder("签到成功！获得" + score + "积分");
		for (JsonElement e : conf.getAsJsonArray("signKeys")) {
			JsonObject k = e.getAsJsonObject();
			if (m.streak % k.get("every").getAsInt() == 0) {
				m.keys[k.get("key").getAsInt()]++;
				got.append("、1把").append(keyName(s, k.get("key").getAsString()));
			}
		}
		return got.toString();
	}

	static Object signIntro(Req q, State s) {
		JsonObject conf = data(s).conf;
		StringBuilder b = new StringBuilder("<h3>签到规则</h3><p>每天签到一次，可得" + conf.get("signScore").getAsInt()
				+ "积分。</p>");
		for (JsonElement e : conf.getAsJsonArray("signKeys")) {
			JsonObject k = e.getAsJsonObject();
			int every = k.get("every").getAsInt();
			b.append("<p>").append(every == 1 ? "每次签到" : "每连续签到" + every + "天").append("，另得1把")
					.append(keyName(s, k.get("key").getAsString())).append("。</p>");
		}
		b.append("<p>断签后连续天数从1重新计算。积分可在积分商城兑换礼品，钥匙可在寻宝中打开宝箱。</p>");
		return Misc.page("签到规则", b);
	}

	private static String keyName(State s, String key) {
		return data(s).conf.getAsJsonObject("boxes").getAsJsonObject(key).get("key").getAsString();
	}

	private static String keysText(State s, Holdings m) {
		StringBuilder b = new StringBuilder();
		for (int k = 3; k >= 1; k--) {
			b.append(keyName(s, String.valueOf(k))).append(m.keys[k]).append("把 ");
		}
		return b.toString().trim();
	}

	// ---- tasks ----

	private static String kind(String taskId) {
		for (String[] k : KINDS) {
			if (k[0].equals(taskId)) {
				return k[1];
			}
		}
		return "";
	}

	private static JsonObject task(State s, String taskId) {
		for (JsonElement e : s.seed.getAsJsonArray("tasks")) {
			if (e.getAsJsonObject().get("task_id").getAsString().equals(taskId)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** The last day the user did `kind`, or null; what the state shows by itself is noted first. */
	private static String achievedOn(State s, State.User u, Holdings m, String kind) {
		String today = day(System.currentTimeMillis());
		if ("profile".equals(kind) && !u.nickname.isEmpty() && !u.nickname.equals(u.account)) {
			m.achieved.put(kind, today);
		}
		if ("join".equals(kind)) {
			String last = "";
			for (String room : u.watched) {
				last = room;
			}
			String seen = u.watched.size() + "|" + last;
			boolean joined = !u.watched.isEmpty() && !seen.equals(m.watchedSeen);
			for (String room : s.anchors.keySet()) {
				joined |= Chat.inRoom(room, u.userid);
			}
			if (joined) {
				m.achieved.put(kind, today);
			}
			m.watchedSeen = seen;
		}
		if ("phone".equals(kind) && u.extra.has("phone")) {
			m.achieved.put(kind, today);
		}
		if ("sns".equals(kind)) {
			long latest = 0;
			Sns.Data d = Sns.data(s);
			for (JsonObject o : d.moods) {
				if (o.get("user_id").getAsString().equals(u.userid)) {
					latest = Math.max(latest, o.get("time").getAsLong());
				}
			}
			for (List<JsonObject> cs : d.comments.values()) {
				for (JsonObject o : cs) {
					if (o.get("user_id").getAsString().equals(u.userid)) {
						latest = Math.max(latest, o.get("time").getAsLong());
					}
				}
			}
			if (latest > 0 && (!m.achieved.containsKey(kind) || m.achieved.get(kind).compareTo(day(latest)) < 0)) {
				m.achieved.put(kind, day(latest));
			}
		}
		if ("pay".equals(kind)) {
			for (Map.Entry<String, JsonObject> o : s.orders.entrySet()) {
				String n = o.getKey();
				String paidOn = n.substring(0, 4) + "-" + n.substring(4, 6) + "-" + n.substring(6, 8);
				if (o.getValue().get("user").getAsString().equals(u.userid) && o.getValue().get("paid").getAsBoolean()
						&& (!m.achieved.containsKey(kind) || m.achieved.get(kind).compareTo(paidOn) < 0)) {
					m.achieved.put(kind, paidOn);
				}
			}
		}
		return m.achieved.get(kind);
	}

	/** "-1" to do, "0" done and points not taken, "1" points taken (today, for a daily task). */
	private static String status(State s, State.User u, JsonObject task) {
		if (u == null) {
			return "-1";
		}
		Holdings m = holdings(s, u);
		String id = task.get("task_id").getAsString();
		boolean daily = "day".equals(task.get("type").getAsString());
		String today = day(System.currentTimeMillis());
		String claimed = m.claimed.get(id);
		if (claimed != null && (!daily || claimed.equals(today))) {
			return "1";
		}
		String done = achievedOn(s, u, m, kind(id));
		return done != null && (!daily || done.equals(today)) ? "0" : "-1";
	}

	private static JsonArray tasks(State s, State.User u) {
		JsonArray out = new JsonArray();
		for (JsonElement e : s.seed.getAsJsonArray("tasks")) {
			JsonObject t = e.getAsJsonObject().deepCopy();
			t.addProperty("status", status(s, u, e.getAsJsonObject()));
			out.add(t);
		}
		return out;
	}

	static Object taskList(Req q, State s) {
		return Api.ok(tasks(s, s.user(q)));
	}

	static Object getAward(Req q, State s) {
		State.User u = s.user(q);
		JsonObject task = task(s, q.p("task_id"));
		if (u == null || task == null) {
			return Api.reply(-1, u == null ? "请先登录" : "没有这个任务");
		}
		String st = status(s, u, task);
		if (!"0".equals(st)) {
			return Api.reply(-1, "1".equals(st) ? "奖励已经领取过了" : "任务还没有完成");
		}
		Holdings m = holdings(s, u);
		m.claimed.put(task.get("task_id").getAsString(), day(System.currentTimeMillis()));
		int score = task.get("score").getAsInt();
		m.score += score;
		JsonObject o = Api.ok(tasks(s, u));
		o.addProperty("msg", "领取成功，获得" + score + "积分");
		return o;
	}

	/** What the server cannot see by itself: the app reports the market rating (5) and the share (14). */
	static Object taskDone(Req q, State s) {
		State.User u = s.user(q);
		String kind = kind(q.p("task_id"));
		if (u == null || !("rate".equals(kind) || "share".equals(kind))) {
			return Api.reply(-1, u == null ? "请先登录" : "该任务不能这样完成");
		}
		holdings(s, u).achieved.put(kind, day(System.currentTimeMillis()));
		return Api.reply(1, "任务已完成，快去领取积分吧");
	}

	// ---- points shop ----

	private static JsonObject goods(State s, String gid) {
		for (JsonElement e : s.seed.getAsJsonArray("goods")) {
			if (e.getAsJsonObject().get("gid").getAsString().equals(gid)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static JsonObject goodsReply(State s, State.User u) {
		JsonArray list = new JsonArray();
		for (JsonElement e : s.seed.getAsJsonArray("goods")) {
			JsonObject g = e.getAsJsonObject();
			JsonObject o = new JsonObject();
			String gid = g.get("gid").getAsString();
			o.addProperty("gid", gid);
			o.add("name", g.get("name"));
			o.addProperty("score", g.get("score").getAsString());
			o.addProperty("img", State.image("goods", gid));
			o.addProperty("stock", data(s).stock.get(gid));
			list.add(o);
		}
		JsonObject o = Api.ok(list);
		o.addProperty("score", String.valueOf(u == null ? 0 : holdings(s, u).score));
		return o;
	}

	static Object integralGoods(Req q, State s) {
		return goodsReply(s, s.user(q));
	}

	static Object integralExchange(Req q, State s) {
		State.User u = s.user(q);
		JsonObject g = goods(s, q.p("gid"));
		if (u == null || g == null) {
			return Api.reply(-1, u == null ? "请先登录" : "没有这件商品");
		}
		Holdings m = holdings(s, u);
		String gid = g.get("gid").getAsString();
		int price = g.get("score").getAsInt();
		if (data(s).stock.get(gid) <= 0) {
			return Api.reply(-1, "该商品已兑换完");
		}
		if (m.score < price) {
			return Api.reply(-2, "积分不足");
		}
		m.score -= price;
		data(s).stock.put(gid, data(s).stock.get(gid) - 1);
		String name = g.get("name").getAsString();
		Misc.message(s, u, "兑换成功", "<p>您用" + price + "积分兑换了" + Billing.html(name) + "，我们会尽快发放。</p>", "", "");
		JsonObject o = goodsReply(s, u);
		o.addProperty("msg", "兑换成功：" + name);
		return o;
	}

	// ---- treasure hunt and the three boxes ----

	/** Opens box `type` (1 copper .. 3 gold) with one of the user's keys for it; the prize is drawn by weight. */
	static JsonObject open(State s, State.User u, String type) {
		String key = type.matches("[123]") ? String.valueOf(4 - Integer.parseInt(type)) : "";
		JsonObject box = data(s).conf.getAsJsonObject("boxes").getAsJsonObject(key);
		if (u == null || box == null) {
			return Api.reply(-1, u == null ? "请先登录" : "没有这个宝箱");
		}
		Holdings m = holdings(s, u);
		int k = Integer.parseInt(key);
		if (m.keys[k] <= 0) {
			return Api.reply(-1, "您没有" + box.get("key").getAsString() + "，签到可以得到钥匙");
		}
		m.keys[k]--;
		JsonArray prizes = box.getAsJsonArray("prizes");
		int total = 0;
		for (JsonElement p : prizes) {
			total += p.getAsJsonObject().get("weight").getAsInt();
		}
		int r = s.random.nextInt(total);
		JsonObject prize = null;
		for (JsonElement p : prizes) {
			prize = p.getAsJsonObject();
			r -= prize.get("weight").getAsInt();
			if (r < 0) {
				break;
			}
		}
		int ptype = prize.get("type").getAsInt();
		String name = prize.get("name").getAsString();
		if (ptype == 1) {
			m.score += prize.get("value").getAsLong();
		} else if (ptype == 2) {
			u.dou += prize.get("value").getAsLong();
		}
		Data d = data(s);
		JsonObject win = new JsonObject();
		win.addProperty("rid", String.valueOf(d.nextRid++));
		win.addProperty("user", u.userid);
		win.addProperty("nickname", u.nickname);
		win.addProperty("awards", name);
		win.addProperty("type", ptype);
		win.addProperty("dtime", time(System.currentTimeMillis()));
		win.addProperty("submit", ptype == 3 ? 0 : 1);
		d.wins.add(win);
		if (ptype == 3) {
			Misc.message(s, u, "恭喜中奖", "<p>您在寻宝中获得了" + Billing.html(name) + "，请在“中奖记录”里填写领奖信息。</p>",
					"webview", "http://www.portal.example/index.php?action=Phone/Android&do=lotteryPage&user_hex=" + u.hex);
		}
		JsonObject o = Api.reply(1, "恭喜您获得" + name);
		o.addProperty("type", ptype);
		return o;
	}

	private static JsonObject win(JsonObject w) {
		JsonObject o = w.deepCopy();
		o.remove("user");
		o.remove("claim");
		return o;
	}

	static Object lotteryPage(Req q, State s) {
		State.User u = s.user(q);
		StringBuilder b = new StringBuilder();
		if (u == null) {
			b.append("<p>登录后才能寻宝</p><p><a href=\"javascript:command.login()\">去登录</a></p>");
		} else {
			if ("POST".equals(q.method) && "open".equals(q.p("act"))) {
				String msg = Billing.html(open(s, u, q.p("type")).get("msg").getAsString());
				b.append("<p><b>").append(msg).append("</b></p><script>lottery.result(\"").append(msg).append("\")</script>");
			}
			Holdings m = holdings(s, u);
			for (int k = 3; k >= 1; k--) {
				JsonObject box = data(s).conf.getAsJsonObject("boxes").getAsJsonObject(String.valueOf(k));
				b.append("<form method=\"post\"><input type=\"hidden\" name=\"act\" value=\"open\">"
						+ "<input type=\"hidden\" name=\"type\" value=\"").append(4 - k).append("\"><button type=\"submit\">打开")
						.append(box.get("name").getAsString()).append("</button> ").append(box.get("key").getAsString())
						.append(m.keys[k]).append("把</form>");
			}
			b.append("<p><a href=\"javascript:lottery.queryHistroy()\">我的中奖记录</a></p>");
		}
		b.append("<h4>最新中奖</h4>");
		List<JsonObject> wins = data(s).wins;
		for (int i = wins.size() - 1; i >= Math.max(0, wins.size() - 10); i--) {
			b.append("<p>").append(Billing.html(wins.get(i).get("nickname").getAsString())).append(" 获得了")
					.append(Billing.html(wins.get(i).get("awards").getAsString())).append("</p>");
		}
		return Misc.page("寻宝", b);
	}

	static Object rewardIntro(Req q, State s) {
		JsonObject conf = data(s).conf;
		StringBuilder b = new StringBuilder("<h3>寻宝规则</h3><p>用钥匙打开同种宝箱，每把钥匙开一次，奖品随机抽取：</p>");
		for (int k = 1; k <= 3; k++) {
			JsonObject box = conf.getAsJsonObject("boxes").getAsJsonObject(String.valueOf(k));
			b.append("<p>").append(box.get("name").getAsString()).append("（").append(box.get("key").getAsString())
					.append("）：");
			String sep = "";
			for (JsonElement p : box.getAsJsonArray("prizes")) {
				b.append(sep).append(Billing.html(p.getAsJsonObject().get("name").getAsString()));
				sep = "、";
			}
			b.append("</p>");
		}
		b.append("<p>钥匙由每日签到获得。豆和积分即时到账；实物奖品请在“中奖记录”里填写领奖信息。</p>");
		return Misc.page("寻宝规则", b);
	}

	static Object lottery(Req q, State s) {
		return open(s, s.user(q), q.p("type"));
	}

	/** data.all: the latest wins; data.entity: the latest wins of things; both oldest first. */
	static Object getLotteryData(Req q, State s) {
		JsonArray all = new JsonArray();
		JsonArray entity = new JsonArray();
		List<JsonObject> wins = data(s).wins;
		for (int i = Math.max(0, wins.size() - 20); i < wins.size(); i++) {
			all.add(win(wins.get(i)));
		}
		List<JsonObject> things = new ArrayList<JsonObject>();
		for (JsonObject w : wins) {
			if (w.get("type").getAsInt() == 3) {
				things.add(w);
			}
		}
		for (int i = Math.max(0, things.size() - 20); i < things.size(); i++) {
			entity.add(win(things.get(i)));
		}
		JsonObject d = new JsonObject();
		d.add("all", all);
		d.add("entity", entity);
		return Api.ok(d);
	}

	static Object getMyKeys(Req q, State s) {
		State.User u = s.user(q);
		if (u == null) {
			return Api.reply(-1, "请先登录");
		}
		JsonObject d = new JsonObject();
		for (int k = 1; k <= 3; k++) {
			d.addProperty(String.valueOf(k), String.valueOf(holdings(s, u).keys[k]));
		}
		return Api.ok(d);
	}

	/** The user's wins, newest first (type 3 with submit 0 still wants the winner's address). */
	static Object getMyLotteryRecord(Req q, State s) {
		State.User u = s.user(q);
		if (u == null) {
			return Api.reply(-1, "请先登录");
		}
		JsonArray out = new JsonArray();
		List<JsonObject> wins = data(s).wins;
		for (int i = wins.size() - 1; i >= 0; i--) {
			if (wins.get(i).get("user").getAsString().equals(u.userid)) {
				out.add(win(wins.get(i)));
			}
		}
		return Api.ok(out);
	}

	/** POST (www.portal.example): rid, name, address, phone, qq, card_id for a prize to be sent. */
	static Object submitAwardUserInfo(Req q, State s) {
		State.User u = s.user(q);
		if (u == null) {
			return Api.reply(-1, "请先登录");
		}
		JsonObject win = null;
		for (JsonObject w : data(s).wins) {
			if (w.get("rid").getAsString().equals(q.p("rid")) && w.get("user").getAsString().equals(u.userid)) {
				win = w;
			}
		}
		if (win == null || win.get("type").getAsInt() != 3) {
			return Api.reply(-1, "没有这条实物中奖记录");
		}
		if (win.get("submit").getAsInt() != 0) {
			return Api.reply(-1, "领奖信息已经提交过了");
		}
		JsonObject claim = new JsonObject();
		for (String k : new String[] { "name", "address", "phone", "qq", "card_id" }) {
			if (q.p(k).trim().isEmpty()) {
				return Api.reply(-1, "请填写完整的领奖信息");
			}
			claim.addProperty(k, q.p(k).trim());
		}
		win.add("claim", claim);
		win.addProperty("submit", 1);
		return Api.reply(1, "提交成功，奖品会尽快寄出");
	}
}
