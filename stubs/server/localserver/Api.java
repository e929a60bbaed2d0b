package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The endpoints. ACTIONS maps a request's do= (on any host and path) to its handler, PATHS maps
 * a path that has no do=. A handler returns a JsonElement (sent as JSON) or a Req.Body. To add
 * an endpoint, put one line here and write its method.
 */
final class Api {
	interface Action {
		Object run(Req q, State s) throws Exception;
	}

	static final Map<String, Action> ACTIONS = new HashMap<String, Action>();
	static final Map<String, Action> PATHS = new HashMap<String, Action>();

	static {
		// start-up
		ACTIONS.put("checkForUpdate", Api::checkForUpdate);
		ACTIONS.put("newMsg", Api::newMsg);
		ACTIONS.put("getGiftListInfo", Api::getGiftListInfo);
		ACTIONS.put("getRecommendIndex", Api::getRecommendIndex);
		// push broker
		ACTIONS.put("getPushInfo", Api::getPushInfo);
		ACTIONS.put("setDeviceToken", Api::setDeviceToken);
		// accounts
		ACTIONS.put("loginSubmit", Accounts::loginSubmit);
		ACTIONS.put("signUp", Accounts::signUp);
		ACTIONS.put("checkUser", Accounts::checkUser);
		PATHS.put("/api/check_auth.php", Accounts::checkAuth);
		PATHS.put("/api/get_auth.php", Accounts::getAuth);
		ACTIONS.put("coopLogin", Accounts::coopLogin);
		PATHS.put("/api/user/info", Accounts::tencentWeiboUser);
		// live room
		ACTIONS.put("userJoinRoom", Room::userJoinRoom);
		ACTIONS.put("getVideoUrl", Room::getVideoUrl);
		ACTIONS.put("sendConnectMessage", Room::sendConnectMessage);
		ACTIONS.put("UserAction", Room::userAction);
		ACTIONS.put("getAudienceList", Room::getAudienceList);
		ACTIONS.put("audienceManageAct", Room::audienceManageAct);
		ACTIONS.put("getRoomFansList", Room::getRoomFansList);
		ACTIONS.put("getSODList", Room::getSODList);
		ACTIONS.put("getDemandedSongList", Room::getDemandedSongList);
		ACTIONS.put("getDetailedAnchorpersionInfoList", Room::getDetailedAnchorpersionInfoList);
		ACTIONS.put("getGiftBagList", Room::getGiftBagList);
		ACTIONS.put("getTjhcAward", Room::getTjhcAward);
		ACTIONS.put("tjhcClaim", Room::tjhcClaim);
		ACTIONS.put("getVipInfo", Room::getVipInfo);
		ACTIONS.put("buyVip", Room::buyVip);
		// billing
		PATHS.put("/paycenter/wap.php", Billing::rechargePage);
		PATHS.put("/ways/alipay_m_pay.php", Billing::alipayPay);
		PATHS.put("/ways/alipay_m_return.php", Billing::alipayReturn);
		// shop / rewards / lottery, inbox, pages, feedback, statistics
		ACTIONS.put("signPage", Rewards::signPage);
		ACTIONS.put("signIntro", Rewards::signIntro);
		ACTIONS.put("taskList", Rewards::taskList);
		ACTIONS.put("getAward", Rewards::getAward);
		ACTIONS.put("taskDone", Rewards::taskDone);
		ACTIONS.put("integralGoods", Rewards::integralGoods);
		ACTIONS.put("integralExchange", Rewards::integralExchange);
		ACTIONS.put("lotteryPage", Rewards::lotteryPage);
		ACTIONS.put("rewardIntro", Rewards::rewardIntro);
		ACTIONS.put("lottery", Rewards::lottery);
		ACTIONS.put("getLotteryData", Rewards::getLotteryData);
		ACTIONS.put("getMyKeys", Rewards::getMyKeys);
		ACTIONS.put("getMyLotteryRecord", Rewards::getMyLotteryRecord);
		ACTIONS.put("submitAwardUserInfo", Rewards::submitAwardUserInfo);
		ACTIONS.put("getSellingCars", Shop::getSellingCars);
		ACTIONS.put("buyCar", Shop::buyCar);
		ACTIONS.put("myCar", Shop::myCar);
		ACTIONS.put("setMyCar", Shop::setMyCar);
		ACTIONS.put("getMsg", Misc::getMsg);
		ACTIONS.put("getUserRecencyGiftList", Misc::getUserRecencyGiftList);
		ACTIONS.put("help", Misc::help);
		ACTIONS.put("DownloadApp", Misc::downloadApp);
		PATHS.put("/style/mobile/v1/tpl/pact02.html", Misc::agreement);
		PATHS.put("/api/api.feedback.php", Misc::feedback);
		PATHS.put("/stat.gif", Misc::statPixel);
		PATHS.put("/woxiu.gif", Misc::statPixel);
		PATHS.put("/login/phone_coop_api.php", Misc::coopLogin);
		// home / discovery
		ACTIONS.put("getRecommendTopMore", Home::getRecommendTopMore);
		ACTIONS.put("getRecommendLabel", Home::getRecommendLabel);
		ACTIONS.put("getAreaTitle", Home::getAreaTitle);
		ACTIONS.put("getAreaData", Home::getAreaData);
		ACTIONS.put("getTopList", Home::getTopList);
		ACTIONS.put("getWeekStar", Home::getWeekStar);
		ACTIONS.put("getCityList", Home::getCityList);
		ACTIONS.put("getCityAnchorpersionList", Home::getCityAnchorpersionList);
		ACTIONS.put("getRandomAnchorpersion", Home::getRandomAnchorpersion);
		ACTIONS.put("searchRoom", Home::searchRoom);
		// account / mine
		ACTIONS.put("getUserinfo", Mine::getUserinfo);
		ACTIONS.put("setNick", Mine::setNick);
		PATHS.put("/UpUserPhoto2012.action.php", Mine::uploadAvatar);
		ACTIONS.put("phoneSendCode", Mine::phoneSendCode);
		ACTIONS.put("phoneBind", Mine::phoneBind);
		ACTIONS.put("getUserConcernAnchorpersionList", Mine::getUserConcernAnchorpersionList);
		ACTIONS.put("getUserRecencyAnchorpersionList", Mine::getUserRecencyAnchorpersionList);
		ACTIONS.put("getUserManagementLivestudioList", Mine::getUserManagementLivestudioList);
		ACTIONS.put("UserAction.5", Mine::clearWatchHistory);
		ACTIONS.put("UserAction.7", Mine::cancelManage);
		// SNS
		ACTIONS.put("snsAllZbMsg", Sns::snsAllZbMsg);
		ACTIONS.put("snsIndex", Sns::snsIndex);
		ACTIONS.put("getMySnsMsg", Sns::getMySnsMsg);
		ACTIONS.put("snsMsgLike", Sns::snsMsgLike);
		ACTIONS.put("getEventComment", Sns::getEventComment);
		ACTIONS.put("snsComment", Sns::snsComment);
		ACTIONS.put("delSnsMsg", Sns::delSnsMsg);
		ACTIONS.put("snsPublish", Sns::snsPublish);
		ACTIONS.put("getAnchorpersonEvent", Sns::getAnchorpersonEvent);
		PATHS.put("/xapi/get_sns_upimg_key.php", Sns::uploadKey);
		PATHS.put("/album/api_for_app.php", Sns::uploadPhoto);
	}

	static JsonObject reply(int errorcode, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("errorcode", errorcode);
		o.addProperty("msg", msg);
		return o;
	}

	static JsonObject ok(JsonElement data) {
		JsonObject o = reply(1, "");
		o.add("data", data);
		return o;
	}

	static Object checkForUpdate(Req q, State s) {
		if (q.i("activated", 0) == 1) {
			s.activations++;
		}
		JsonObject d = s.seed.getAsJsonObject("version").deepCopy();
		d.addProperty("checkGiftCategory", s.giftCategory);
		d.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		d.add("showBadges", s.seed.get("badges"));
		return ok(d);
	}

	/** Unread messages of the user (Misc.unread: the inbox getMsg lists). */
	static Object newMsg(Req q, State s) {
		State.User u = s.user(q);
		if (u == null) {
			return reply(-1, "请先登录");
		}
		int unread = Misc.unread(s, u);
		JsonObject d = new JsonObject();
		d.addProperty("count", unread);
		JsonObject o = ok(d);
		o.addProperty("count", unread);
		return o;
	}

	/** data.type = the gift tabs, data.id = one array of gifts per tab. */
	static Object getGiftListInfo(Req q, State s) {
		JsonArray types = s.seed.getAsJsonArray("giftTypes");
		JsonArray byType = new JsonArray();
		for (int i = 0; i < types.size(); i++) {
			byType.add(new JsonArray());
		}
		for (JsonElement e : s.seed.getAsJsonArray("gifts")) {
			JsonObject g = e.getAsJsonObject();
			JsonObject o = new JsonObject();
			for (String k : new String[] { "gid", "gname", "dou", "zs", "mult" }) {
				o.add(k, g.get(k));
			}
			o.addProperty("gnum", 0);
			o.addProperty("url", giftIcon(g.get("gid").getAsInt()));
			byType.get(g.get("type").getAsInt()).getAsJsonArray().add(o);
		}
		JsonObject d = new JsonObject();
		d.add("type", types);
		d.add("id", byType);
		return ok(d);
	}

	static String giftIcon(int gid) {
		return "http://s3.56img.com/style/xiu/v1/img/gf_ios/gf_ios_" + gid + "_v_1.png";
	}

	/**
	 * Home page: ads, the three top recommended live anchors, one section per home tag with four
	 * of its anchors (the app lays out each tag as a header and two rows of two, pairing the tags'
	 * anchors in order, so a tag with fewer than four is left out), and page `page` (of `num`) of
	 * all anchors by viewers.
	 */
	static Object getRecommendIndex(Req q, State s) {
		State.User u = s.user(q);
		List<JsonObject> all = s.anchorsByViewers();
		List<JsonObject> top = new ArrayList<JsonObject>();
		for (JsonObject a : all) {
			if (top.size() < 3 && a.get("isonline").getAsInt() == 1 && a.get("recommend").getAsInt() == 1) {
				top.add(a);
			}
		}
		JsonArray labels = new JsonArray();
		for (JsonObject tag : s.tags.values()) {
			if (tag.get("home").getAsInt() != 1) {
				continue;
			}
			List<JsonObject> withTag = Home.withTag(s, tag.get("tag_id").getAsString());
			if (withTag.size() < 4) {
				continue;
			}
			JsonObject l = new JsonObject();
			l.add("id", tag.get("tag_id"));
			l.add("name", tag.get("tag_name"));
			l.add("list", s.page(withTag, 1, 4, u));
			labels.add(l);
		}
		JsonObject d = new JsonObject();
		d.add("ad", s.seed.get("ads"));
		d.add("top", s.page(top, 1, 3, u));
		d.add("label", labels);
		d.add("popular", s.page(all, Math.max(1, q.i("page", 1)), Math.max(1, q.i("num", 18)), u));
		return ok(d);
	}

	static Object getPushInfo(Req q, State s) {
		if (Mosquitto.port() == 0) {
			return reply(0, "推送服务未启动");
		}
		JsonObject o = reply(1, "");
		o.addProperty("h", Servers.LOOPBACK);
		o.addProperty("p", Mosquitto.port());
		return o;
	}

	/**
	 * A push token for the device (uniqid), the same on every call: 16 hex chars, so that
	 * "meimei/" + token fits MQTT 3.1's 23-char client id.
	 */
	static Object setDeviceToken(Req q, State s) {
		JsonObject o = new JsonObject();
		if (Mosquitto.port() == 0 || q.p("uniqid").isEmpty()) {
			o.addProperty("status", 0);
			o.addProperty("msg", Mosquitto.port() == 0 ? "推送服务未启动" : "缺少设备号");
			return o;
		}
		String token = s.deviceTokens.get(q.p("uniqid"));
		if (token == null) {
			token = s.hex(8);
			s.deviceTokens.put(q.p("uniqid"), token);
		}
		State.User u = s.user(q);
		s.tokenUsers.put(token, u == null ? "" : u.userid);
		o.addProperty("status", 1);
		o.addProperty("token", token);
		o.addProperty("h", Servers.LOOPBACK);
		o.addProperty("p", Mosquitto.port());
		return o;
	}
}
