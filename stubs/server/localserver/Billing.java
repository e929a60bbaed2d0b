package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Billing on pay.example: the recharge page, the Alipay order and the Alipay
 * return. Orders are made, but no order is ever paid unless a test calls
 * Servers.setPaymentResultForTest(true); then the return pays the order and credits the beans.
 */
final class Billing {
	static volatile boolean paidForTest;

	/** GET wap.php?user_hex=: the page the app's WebView shows, calling the app's `demo` object. */
	static Object rechargePage(Req q, State s) {
		State.User u = s.user(q);
		int rate = s.seed.get("beansPerYuan").getAsInt();
		StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width\"><title>充值</title></head><body>");
		if (u == null) {
			h.append("<p>请先登录</p>");
		} else {
			h.append("<p>").append(html(u.nickname)).append("（").append(u.userid).append("）余额：")
					.append(u.dou).append("豆</p>");
			for (JsonElement a : s.seed.getAsJsonArray("rechargeAmounts")) {
				h.append("<p><button onclick=\"demo.gotoAlipay('").append(a.getAsInt()).append("')\">")
						.append(a.getAsInt()).append("元 = ").append(a.getAsInt() * rate).append("豆</button></p>");
			}
		}
		return Req.Body.text(200, "text/html", h.append("</body></html>").toString());
	}

	/** POST user_hex, amount (yuan): makes an unpaid order; params go to the Alipay SDK. */
	static Object alipayPay(Req q, State s) {
		State.User u = s.user(q);
		int amount = q.i("amount", 0);
		JsonObject o = new JsonObject();
		if (u == null || amount <= 0 || amount > 50000) {
			o.addProperty("status", 0);
			o.addProperty("msg", u == null ? "请先登录" : "充值金额不正确");
			return o;
		}
		String no = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + s.hex(3);
		JsonObject order = new JsonObject();
		order.addProperty("user", u.userid);
		order.addProperty("amount", amount);
		order.addProperty("paid", false);
		s.orders.put(no, order);
		o.addProperty("status", 1);
		o.addProperty("out_trade_no", no);
		o.addProperty("params", "partner=\"localserver\"&out_trade_no=\"" + no + "\"&subject=\"充值\"&total_fee=\""
				+ amount + "\"");
		return o;
	}

	/**
	 * POST result (the SDK's result string), user_hex: "success" only when payments are on for a
	 * test; then the order named in result (else the user's last unpaid one) is paid.
	 */
	static Object alipayReturn(Req q, State s) {
		State.User u = s.user(q);
		Matcher m = Pattern.compile("out_trade_no=\\\\?\"?([0-9a-f]+)").matcher(q.p("result"));
		String no = m.find() ? m.group(1) : null;
		if (no == null && u != null) {
			for (String n : s.orders.keySet()) {
				JsonObject o = s.orders.get(n);
				if (o.get("user").getAsString().equals(u.userid) && !o.get("paid").getAsBoolean()) {
					no = n;
				}
			}
		}
		JsonObject order = no == null ? null : s.orders.get(no);
		JsonObject o = new JsonObject();
		if (!paidForTest || u == null || order == null || order.get("paid").getAsBoolean()
				|| !order.get("user").getAsString().equals(u.userid)) {
			o.addProperty("status", 0);
			o.addProperty("msg", "未支付");
			return o;
		}
		order.addProperty("paid", true);
		u.dou += order.get("amount").getAsLong() * s.seed.get("beansPerYuan").getAsInt();
		o.addProperty("status", 1);
		o.addProperty("msg", "success");
		return o;
	}

	static String html(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
