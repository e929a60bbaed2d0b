package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.Map;

/**
 * The car shop and "my props": cars on sale, buying one with
 * beans (days added to the one owned), the user's cars and the car in use. The car in use is the
 * user's extra "car" {cid, cname}, which the chat server shows on join.
 */
final class Shop {
	static final long DAY = 24L * 3600 * 1000;

	static JsonObject car(State s, String carid) {
		for (JsonElement e : s.seed.getAsJsonArray("cars")) {
			if (e.getAsJsonObject().get("carid").getAsString().equals(carid)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static String image(String carid) {
		return "http://cdn.example/style/xiu/v1/img/car/" + carid + ".jpg";
	}

	static Object getSellingCars(Req q, State s) {
		JsonArray out = new JsonArray();
		for (JsonElement e : s.seed.getAsJsonArray("cars")) {
			JsonObject o = e.getAsJsonObject().deepCopy();
			o.addProperty("img", image(o.get("carid").getAsString()));
			out.add(o);
		}
		return Api.ok(out);
	}

	/** carid, count (periods of the car's days); -2 when the beans are not enough. */
	static Object buyCar(Req q, State s) {
		State.User u = s.user(q);
		JsonObject car = car(s, q.p("carid"));
		int count = q.i("count", 0);
		if (u == null || car == null || count < 1) {
			return Api.reply(-1, u == null ? "请先登录" : car == null ? "没有这款座驾" : "购买数量不正确");
		}
		long cost = car.get("price").getAsLong() * count;
		if (u.dou < cost) {
			return Api.reply(-2, "您的豆余额不足");
		}
		u.dou -= cost;
		Map<String, Long> cars = Rewards.holdings(s, u).cars;
		String id = car.get("carid").getAsString();
		long now = System.currentTimeMillis();
		long from = cars.containsKey(id) && cars.get(id) > now ? cars.get(id) : now;
		cars.put(id, from + car.get("days").getAsLong() * count * DAY);
		return Api.reply(1, "购买成功，" + car.get("name").getAsString() + "有效期至" + Rewards.day(cars.get(id)));
	}

	/** The user's cars that have not run out (a car in use that ran out is put away). */
	private static JsonArray myCars(State s, State.User u) {
		long now = System.currentTimeMillis();
		Map<String, Long> cars = Rewards.holdings(s, u).cars;
		for (Iterator<Map.Entry<String, Long>> i = cars.entrySet().iterator(); i.hasNext();) {
			if (i.next().getValue() <= now) {
				i.remove();
			}
		}
		String using = u.extra.has("car") ? u.extra.getAsJsonObject("car").get("cid").getAsString() : null;
		if (using != null && !cars.containsKey(using)) {
			u.extra.remove("car");
			using = null;
		}
		JsonArray out = new JsonArray();
		for (Map.Entry<String, Long> c : cars.entrySet()) {
			JsonObject o = new JsonObject();
			o.addProperty("carid", c.getKey());
			o.add("name", car(s, c.getKey()).get("name"));
			o.addProperty("img", image(c.getKey()));
			o.addProperty("expire", Rewards.day(c.getValue()));
			o.addProperty("status", c.getKey().equals(using) ? "1" : "0");
			out.add(o);
		}
		return out;
	}

	static Object myCar(Req q, State s) {
		State.User u = s.user(q);
		return u == null ? Api.reply(-1, "请先登录") : Api.ok(myCars(s, u));
	}

	/** carid, status 1 use / 0 stop using; replies with the user's cars as they are now. */
	static Object setMyCar(Req q, State s) {
		State.User u = s.user(q);
		if (u == null) {
			return Api.reply(-1, "请先登录");
		}
		myCars(s, u);
		String id = q.p("carid");
		if (!Rewards.holdings(s, u).cars.containsKey(id)) {
			return Api.reply(-1, "您没有这款座驾或已过期");
		}
		String name = car(s, id).get("name").getAsString();
		String msg;
		if ("1".equals(q.p("status"))) {
			JsonObject c = new JsonObject();
			c.addProperty("cid", id);
			c.addProperty("cname", name);
			u.extra.add("car", c);
			msg = "已使用" + name;
		} else {
			if (u.extra.has("car") && u.extra.getAsJsonObject("car").get("cid").getAsString().equals(id)) {
				u.extra.remove("car");
			}
			msg = "已停用" + name;
		}
		JsonObject o = Api.ok(myCars(s, u));
		o.addProperty("msg", msg);
		return o;
	}
}
