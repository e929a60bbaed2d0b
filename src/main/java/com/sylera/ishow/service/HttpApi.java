/*
 * Builds the app's HTTP requests to its live-show server and sends them through AQuery. Most
 * request methods follow the same path: they fill a URL template with their arguments, the current
 * user's hex id and a JSON client-info string, then sign it with signUrl (or with
 * buildSignedParams plus a separately encoded URL when free text is sent). They then hand it to
 * helper.ajax with a callback object that receives the JSONObject reply and reports to a
 * ResultCallback or a Handler. Signing hashes the sorted URL pieces together with a lazily cached
 * player id, a timestamp and an optional server time offset. The static flag mqttStarting links
 * successive startMqtt calls. A few helpers start background login, registration and captcha
 * tasks, parse goods replies, and pull attribute values out of HTML with regexes.
 */
package com.sylera.ishow.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.google.gson.Gson;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.sylera.ishow.callback.ResultCallback;
import com.sylera.ishow.bean.Anchor;
import com.sylera.ishow.bean.Constants;
import com.sylera.ishow.bean.GoodsInfo;
import com.sylera.ishow.bean.GoodsItem;
import com.sylera.ishow.bean.Result;
import com.sylera.ishow.bean.SnsMood;
import com.sylera.ishow.bean.UserBean;
import com.sylera.ishow.bean.WeiBoUserBean;
import com.sylera.ishow.ui.WoleApplication;
import com.sylera.ishow.util.DeviceInfo;
import com.sylera.ishow.util.DialogUtils;
import com.sylera.ishow.util.OuterLoginHelper;
import com.sylera.ishow.util.SignUtil;
import com.sylera.ishow.util.StatsTracker;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.client.HttpClient;
import org.cocos2dx.lib.Cocos2dxRenderer;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no per-instance state: every member is static, and the only fields written after class
 * initialisation are playerId and mqttStarting.
 */
public class HttpApi {
	/**
	 * Cached result of loadPlayerId. It is filled on the first signing and reused by every later
	 * signature in the process; while it is still empty, each signing tries the native call again.
	 */
	private static String playerId;
	/**
	 * Set by startMqtt when no cached push token exists, so the next pass asks the server for a
	 * new one. Every startMqtt pass for a non-null user clears it before choosing a branch.
	 */
	public static boolean mqttStarting = false;
	/** requestEventCommentsPage 回复的消息what */
	public static final int EVENTCOMMENTS_PAGE = 0;

	/**
	 * Returns "" when nobody is logged in, so templates get an empty user_hex value instead of the
	 * text "null".
	 */
	public static String currentUserHex() {
		UserBean bean = WoleApplication.getInstance().getCurrentUser();

		return bean == null ? "" : bean.getUser_hex();
	}

	static Logger logger = LoggerFactory.getLogger(HttpApi.class);

	/**
	 * Produces the query suffix that authenticates a request. The URL is split into pieces by
	 * SignUtil.splitParams, and the player id, the millisecond timestamp and the time offset (when
	 * set) are added. The pieces are sorted with String's natural order, joined with commas and
	 * MD5-hashed. For example, pieces "b" and "a" with id "p" and timestamp "9" sort to "9,a,b,p"
	 * (digits sort before lowercase letters). The suffix repeats t, and ts when present, so the
	 * receiver can rebuild the same string; the player id is hashed but never appended.
	 */
	public static String buildSignedParams(Context context, String api) {
		// The timestamp is read once, so the value hashed and the value sent in "&t=" are
		// identical.
		String timestamp = new StringBuilder(String.valueOf(System
				.currentTimeMillis())).toString();

		String offset = buildTimeOffset();

		ArrayList<String> processedParams = SignUtil.splitParams(api);
		processedParams.add(loadPlayerId(context));
		processedParams.add(timestamp);

		if (!TextUtils.isEmpty(offset)) {
			processedParams.add(offset);
		}
		// Sorting makes the token independent of the order in which parameters appear in the URL.
		Collections.sort(processedParams);
		StringBuilder arrayString = new StringBuilder();
		for (int i = 0; i < processedParams.size(); i++) {
			arrayString.append(
					new StringBuilder(String.valueOf(processedParams.get(i)))
							.append(",").toString());
		}
		// Removes the trailing comma. The list always holds at least the timestamp, so the builder
		// is never empty here.
		String submitParams = arrayString.substring(0, arrayString.length() - 1);
		String token = SignUtil.md5(submitParams);
		if (!TextUtils.isEmpty(offset)) {
			return "&t=" + timestamp + "&token=" + token + "&ts=" + offset;
		}
		return "&t=" + timestamp + "&token=" + token;
	}

	/**
	 * Signs one string (api) but attaches the signature to another (prefix). Callers use this to
	 * hash the raw text of a field while sending its URL-encoded form, e.g. a nickname "a b" is
	 * hashed as "a b" but sent as "a+b".
	 */
	public static String prependSignedParams(Context context, String api, String prefix) {
		String paramss = buildSignedParams(context, api);
		return new StringBuilder(String.valueOf(prefix)).append(paramss).toString();
	}

	/**
	 * Records a tracking event first, then stops the push service with the given context.
	 */
	public static void stopMqtt(Context context) {
		StatsTracker.trackStart("====MQTTSTOP=======");
		PushService.stop(context);
	}

	/**
	 * Has three outcomes for a logged-in user. If flag is set, or a previous pass set
	 * mqttStarting, it asks the server for a push token (os 1, user hex, the device's ANDROID_ID),
	 * and TokenCallback reports to the PushHandler. Otherwise a token cached under "mqtttoken" in
	 * pre is posted straight to the PushHandler. Otherwise it sets mqttStarting and calls itself,
	 * and that second pass takes the server branch. With a null bean it only records a tracking
	 * event.
	 */
	public static void startMqtt(Context context, AQuery helper,
			UserBean bean, boolean flag, SharedPreferences pre) {
		PushHandler pushHandler = new PushHandler(context, pre, flag);
		if (bean != null) {
			// Equivalent to mqttStarting || flag.
			boolean restart = mqttStarting == true ? true : flag;
			// Cleared before branching, so a forced restart is used up by exactly one pass.
			mqttStarting = false;
			if (restart) {
				requestPushService(helper, 1, bean.getUser_hex(),
						Settings.Secure.getString(context.getContentResolver(),
								Settings.Secure.ANDROID_ID), pushHandler);
				return;
			}
			String token = pre.getString("mqtttoken", null);
			if (token != null) {
				// Delivers the cached token as message what 0 with the token as obj, without any
				// network call.
				pushHandler.sendMessage(pushHandler.obtainMessage(0, token));
				return;
			} else {
				// no cached token: retry once and force a new token request
				mqttStarting = true;
				// On re-entry mqttStarting is true, so restart becomes true and this call returns
				// after requestPushService; the recursion is one level deep.
				HttpApi.startMqtt(context, helper, bean, flag, pre);
				return;
			}
		}
		// Reached only when bean is null, since every branch inside the null check returns.
		StatsTracker.trackEventLabel("WoxiuPushService",
				"===startMqtt===MQTTERROR=======");
	}

	public static void requestNewMessages(AQuery helper) {
		// Only the user hex and client info are sent; NewMsgCallback handles the reply on its own,
		// with no caller callback.
		String requestUrl = String
				.format("http://www.liveshow.example/index.php?action=Phone/Android&do=newMsg&user_hex=%s&client_info=%s",
						new Object[] { currentUserHex(),
								DeviceInfo.buildJsonInfo(helper.getContext()) });
		requestUrl = HttpApi.signUrl(helper.getContext(), requestUrl);
		helper.ajax(requestUrl, JSONObject.class, new NewMsgCallback());
	}

	public static void requestAllZbMoods(AQuery helper,
			int requestType, int page, int size, ResultCallback callback) {
		// num is fixed at 18 per page, and the size argument fills the lasttime field. requestType
		// is not sent; it is handed to the callback so the caller can tell replies apart.
		String requestUrl = String
				.format("http://www.liveshow.example/index.php?action=Phone/Android&do=snsAllZbMsg&page=%d&num=%d&lasttime=%d&user_hex=%s&client_info=%s",
						new Object[] { Integer.valueOf(page),
								Integer.valueOf(18), Integer.valueOf(size),
								currentUserHex(),
								DeviceInfo.buildJsonInfo(helper.getContext()) });
		requestUrl = HttpApi.signUrl(helper.getContext(), requestUrl);
		helper.ajax(requestUrl, JSONObject.class, new SnsAllZbMsgCallback(
				callback, requestType));
	}

	public static void requestRecommendMore(AQuery helper, int num,
			int page, int sex, String province, ResultCallback callback) {
		// The template lives in Constants. Its placeholders must take num, page, sex, province and
		// client info in exactly this order, because String.format fills them by position.
		String requestUrl = String.format(Constants.PROTOCOL_RECOMMEND_MORE,
				new Object[] { Integer.valueOf(num), Integer.valueOf(page),
						Integer.valueOf(sex), province,
						DeviceInfo.buildJsonInfo(helper.getContext()) });

		requestUrl = HttpApi.signUrl(helper.getContext(), requestUrl);

		helper.ajax(requestUrl, JSONObject.class, new AnchorListAltCallback(
				callback));
	}

	/**
	 * versionCode is sent as type and upForce as activated. VersionCallback gets both the AQuery
	 * and the Handler.
	 */
	public static void checkForUpdate(AQuery helper, int versionCode,
			int upForce, Handler handler) {
		String requestUrl = String
				.format("http://www.liveshow.example/index.php?action=Phone/Android&do=checkForUpdate&type=%d&activated=%d&client_info=%s",
						new Object[] { Integer.valueOf(versionCode),
								Integer.valueOf(upForce),
								DeviceInfo.buildJsonInfo(helper.getContext()) });
		requestUrl = HttpApi.signUrl(helper.getContext(), requestUrl);
		helper.ajax(requestUrl, JSONObject.class, new VersionCallback(helper,
				handler));
	}

	public static void requestTjhcAward(AQuery helper,
			int requestType, int boxLevel, ResultCallback callback) {
		// Client info comes from currentClientInfo (the application context), not from helper's
		// context. requestType is passed only to AwardCallback.
		String requestUrl = String
				.format("http://www.liveshow.example/index.php?action=Phone/Android&do=getTjhcAward&boxlevel=%d&user_hex=%s&client_info=%s",
						new Object[] {

								Integer.valueOf(boxLevel),
								currentUserHex(),
								currentClientInfo()

						});
		requestUrl = HttpApi.signUrl(helper.getContext(), requestUrl);
		helper.ajax(requestUrl, JSONObject.class, new AwardCallback(callback,
				requestType));
	}

	public static void requestAreaData(AQuery helper, int num,
			int const192, String province, int queryType,
			ResultCallback callback) {
		// queryType is sent in the URL and also given to AnchorListRequestCallback, which can then
		// interpret the list by the same type.
		String requestUrl = String
				.format(Constants.PROTOCOL_GET_AREA_DATA,
						new Object[] { Integer.valueOf(num),
								Integer.valueOf(const192),
								currentUserHex(),
								province,
								Integer.valueOf(queryType),
								DeviceInfo.buildJsonInfo(helper.getContext()) });
		requestUrl = HttpApi.signUrl(helper.getContext(), requestUrl);
		helper.ajax(requestUrl, JSONObject.class, new AnchorListRequestCallback(
				queryType, callback));
	}

	public static void requestRecommendTopMore(AQuery helper,
			int Onum, int page, String userHex, ResultCallback callback) {
		// Uses the userHex argument as given rather than the logged-in user's hex.
		String requestUrl = String
				.format("http://www.liveshow.example/index.php?action=Phone/Android&do=getRecommendTopMore&num=%d&page=%d&user_hex=%s&client_info=%s",
						new Object[] { Integer.valueOf(Onum),
								Integer.valueOf(page), userHex,
								DeviceInfo.buildJsonInfo(helper.getContext()) });
		requestUrl = HttpApi.signUrl(helper.getContext(), requestUrl);
		helper.ajax(requestUrl, JSONObject.class, new AnchorListCallback2(
				callback));
	}

	public static void requestSnsUploadKey(AQuery helper,
			int requestType, ResultCallback callback) {
		// Uses a different server script from the index.php actions but is signed the same way.
		String requestUrl = String
				.format("http://www.liveshow.example/xapi/get_sns_upimg_key.php?os=Android&user_hex=%s&client_info=%s",
						new Object[] { currentUserHex(),
								DeviceInfo.buildJsonInfo(helper.getContext()) });
		requestUrl = signUrl(helper.getContext(), requestUrl);
		// The progress dialog appears before the request is queued, so it is already visible while
		// the reply is pending.
		DialogUtils.showProgress(helper.getContext(), "请稍后...", true);
		helper.ajax(requestUrl, JSONObject.class, new SnsUploadKeyCallback(
				callback, requestType));
	}

	public static void requestIntegralExchange(AQuery helper,
			int num, ResultCallback<Result> callback, String gid) {

		// num is not sent; ResultCodeCallback receives it as the request code. gid is the last
		// query field.
		String requestUrl = String
				.format("http://www.liveshow.example/index.php?action=Phone/Android&do=integralExchange&user_hex=%s&client_info=%s&gid=%s",
						new Object[] { currentUserHex(),
								DeviceInfo.buildJsonInfo(helper.getContext()), gid }

				);
		requestUrl = signUrl(helper.getContext(), requestUrl);
		helper.ajax(requestUrl, JSONObject.class, new ResultCodeCallback(
				callback, num));
	}

	public static void requestSnsLike(AQuery helper, int requestType,
			SnsMood mood, int operationType, ResultCallback callback) {
		// The message id and its author's id are read from mood, and the same mood object goes to
		// SnsLikeCallback along with the request type.
		String requestPath = String
				.format("http://www.liveshow.example/index.php?action=Phone/Android&do=snsMsgLike&msgid=%s&msg_userid=%s&optype=%d&user_hex=%s&client_info=%s",
						new Object[] { mood.getMsgid(), mood.getUser_id(),
								Integer.valueOf(operationType),
								currentUserHex(),
								DeviceInfo.buildJsonInfo(helper.getContext()) });
		String requestUrl = signUrl(helper.getContext(), requestPath);
		helper.ajax(requestUrl, JSONObject.class, new SnsLikeCallback(callback,
				requestType, mood));
	}

	public static void requestAnchorsByProvince(AQuery helper,
			int requestType, String province, int page, int sort,
			ResultCallback callback) {
		// Placeholder order of the Constants template: province, user hex, page, sort, client
		// info.
		String requestUrl = String
				.format(Constants.PROTOCOL_GET_ANCHOR_BY_PROVINCE, new Object[] {
						province, currentUserHex(),
						Integer.valueOf(page), Integer.valueOf(sort),
						DeviceInfo.buildJsonInfo(helper.getContext()), });
		requestUrl = HttpApi.signUrl(helper.getContext(), requestUrl);

		helper.ajax(requestUrl, JSONObject.class, new AnchorListPagedCallback(
				callback, requestType));
	}

	public static void requestBuyVip(AQuery helper, int requestType,
			String vipType, int count, ResultCallback<Result> callback) {
		// Calls getUser_hex on getCurrentUser() directly, so a logged-in user is required;
		// currentUserHex would instead yield "".
		String userHex = WoleApplication.getInstance().getCurrentUser()
				.getUser_hex();
		String requestUrl = String
				.format("http://www.liveshow.example/index.php?action=Phone/Android&do=buyVip&vtype=%s&count=%d&user_hex=%s&client_info=%s",
						new Object[] { vipType, Integer.valueOf(count), userHex,
								DeviceInfo.buildJsonInfo(helper.getContext()) });
		requestUrl = HttpApi.signUrl(helper.getContext(), requestUrl);

		helper.ajax(requestUrl, JSONObject.class, new RequestCodeCallback(
				requestType, callback));
	}

	public static void requestGiftBagList(AQuery helper,
			int requestType, String userId, Handler handler) {
		// Both URLs are always built, but only one is signed and sent.
		String bagUrl = String
				.format("http://www.liveshow.example/index.php?action=Phone/Android&do=getGiftBagList&user_hex=%s&client_info=%s",
						new Object[] { userId, DeviceInfo.buildJsonInfo(helper.getContext()) });
		String giftUrl = String
				.format("http://www.liveshow.example/index.php?action=Phone/Android&do=getGiftListInfo&client_info=%s",
						new Object[] { DeviceInfo.buildJsonInfo(helper.getContext()) });
		// A negative requestType, e.g. -1, selects the general gift list, which carries no user.
		// Zero or more selects the bag of userId. DataCallback receives the same requestType, so
		// it can tell the two replies apart.
		String requestUrl = (requestType < 0) ? giftUrl : bagUrl;
		requestUrl = HttpApi.signUrl(helper.getContext(), requestUrl);
		helper.ajax(requestUrl, JSONObject.class, new DataCallback(
				requestType, handler));
	}

	public static void requestDeleteSnsMsg(AQuery helper,
			int requestType, String mid, ResultCallback callback) {
		String requestPath = String
				.format("http://www.liveshow.example/index.php?action=Phone/Android&do=delSnsMsg&msgid=%s&user_hex=%s&client_info=%s",
						new Object[] { mid, currentUserHex(), currentClientInfo() });
		String requestUrl = signUrl(helper.getContext(), requestPath);
		helper.ajax(requestUrl, JSONObject.class, new ResultMsgCallback(
				callback, requestType));
	}

	public static void requestPushService(AQuery helper, int os,
			String userId, String androidId, Handler handler) {
		// os is autoboxed into the argument array. The Constants template must take os, user id,
		// android id and client info in that order.
		String requestUrl = String.format(Constants.PROTOCOL_PUSH_SERVICE,
				new Object[] { os, userId, androidId,
						DeviceInfo.buildJsonInfo(helper.getContext()) });
		requestUrl = HttpApi.signUrl(helper.getContext(), requestUrl);
		helper.ajax(requestUrl, JSONObject.class, new TokenCallback(handler));
	}

	public static void requestPushInfo(AQuery helper, Handler handler) {
		// The push-port template takes only the client info. DataCallback is created with 0 as its
		// request type.
		String requestUrl = String.format(Constants.PROTOCOL_PUSH_PORT,
				new Object[] { DeviceInfo.buildJsonInfo(helper.getContext()) });
		requestUrl = HttpApi.signUrl(helper.getContext(), requestUrl);
		helper.ajax(requestUrl, JSONObject.class, new DataCallback(0, handler));
	}

	public static void requestSnsPublish(AQuery helper,
			int requestType, String mid, String userId, ResultCallback callback) {
		// mid fills the text field and userId fills the img field. The video field is always
		// empty.
		String path = String
				.format("http://www.liveshow.example/index.php?action=Phone/Android&do=snsPublish&text=%s&img=%s&video=&user_hex=%s&client_info=%s",
						new Object[] { mid, userId, currentUserHex(),
								DeviceInfo.buildJsonInfo(helper.getContext()) });
		// The signature is computed over the URL with mid as raw text, while the URL actually sent
		// (next statement) carries URLEncoder.encode(mid). The receiver therefore has to verify
		// against the decoded text.
		String requestPath = buildSignedParams(helper.getContext(), path);
		String requestUrl = String
				.format("http://www.liveshow.example/index.php?action=Phone/Android&do=snsPublish&text=%s&img=%s&video=&user_hex=%s&client_info=%s",
						new Object[] { URLEncoder.encode(mid), userId,
								currentUserHex(), DeviceInfo.buildJsonInfo(helper.getContext()) });
		helper.ajax(new StringBuilder(String.valueOf(requestUrl))
				.append(requestPath).toString(), JSONObject.class,
				new SnsMoodCallback(callback, requestType));
	}

	public static void requestUserPermission(AQuery helper, int os,
			String userId, String androidId, String androidToken,
			Handler handler) {
		// os is sent in the URL and also given to MessageStatusCallback.
		String requestUrl = String.format(Constants.PROTOCOL_USER_PERMISSION,
				new Object[] { os, userId, androidId, androidToken,
						DeviceInfo.buildJsonInfo(helper.getContext()) });
		requestUrl = HttpApi.signUrl(helper.getContext(), requestUrl);
		helper.ajax(requestUrl, JSONObject.class, new MessageStatusCallback(
				handler, os));

	}

	public static void requestSnsComment(AQuery helper,
			int requestType, String mid, String userId, String replyTo,
			String content, ResultCallback callback) {
		// the token is computed over the raw content, the request carries the encoded one
		String requestPath = replyTo.equals("0") ? String
				.format("http://www.liveshow.example/index.php?action=Phone/Android&do=snsComment&msgid=%s&msguser=%s&content=%s&user_hex=%s&client_info=%s",
						new Object[] { mid, userId, content,
								currentUserHex(),
								DeviceInfo.buildJsonInfo(helper.getContext()) })
				: String.format(
						"http://www.liveshow.example/index.php?action=Phone/Android&do=snsComment&msgid=%s&msguser=%s&reply_to=%s&content=%s&user_hex=%s&client_info=%s",
						new Object[] { mid, userId, replyTo, content,
								currentUserHex(),
								DeviceInfo.buildJsonInfo(helper.getContext()) });
		String requestPath1 = buildSignedParams(helper.getContext(), requestPath);
		String encodedContent = URLEncoder.encode(content);
		String requestUrl = replyTo.equals("0") ? String
				.format("http://www.liveshow.example/index.php?action=Phone/Android&do=snsComment&msgid=%s&msguser=%s&content=%s&user_hex=%s&client_info=%s",
						new Object[] { mid, userId, encodedContent,
								currentUserHex(),
								DeviceInfo.buildJsonInfo(helper.getContext()) })
				: String.format("http://www.liveshow.example/index.php?action=Phone/Android&do=snsComment&msgid=%s&msguser=%s&reply_to=%s&content=%s&user_hex=%s&client_info=%s",
						 new Object[] { mid, userId, replyTo,
						encodedContent, currentUserHex(),
						DeviceInfo.buildJsonInfo(helper.getContext()) });
		helper.ajax(
				new StringBuilder(String.valueOf(requestUrl)).append(
						requestPath1).toString(), JSONObject.class,
				new ResultCodeCallback(callback, requestType));
	}

	public static void requestSetMyCar(AQuery helper,
			int requestType, String paramString, boolean paramBoolean,
			ResultCallback<Result> callback) {
		// The boolean is sent as status "1" or "0". MyCarCallback receives requestType as its
		// request code.
		String requestUrl = String
				.format("http://www.liveshow.example/index.php?action=Phone/Android&do=setMyCar&user_hex=%s&client_info=%s&carid=%s&status=%s",
						new Object[] { currentUserHex(),
								DeviceInfo.buildJsonInfo(helper.getContext()),
								paramString, paramBoolean ? "1" : "0" });
		requestUrl = HttpApi.signUrl(helper.getContext(), requestUrl);

		helper.ajax(requestUrl, JSONObject.class, new MyCarCallback(
				requestType, callback));
	}

	public static void requestFind(AQuery helper,
			ResultCallback callback) {
		// The Constants template takes only the client info. RankTypeMapCallback handles the
		// reply.
		String requestUrl = String.format(Constants.PROTOCOL_FIND,
				new Object[] { DeviceInfo.buildJsonInfo(helper.getContext()) });
		requestUrl = HttpApi.signUrl(helper.getContext(), requestUrl);
		helper.ajax(requestUrl, JSONObject.class, new RankTypeMapCallback(
				callback));
	}

	/**
	 * Reports a room view to a separate statistics host, with the room id in l and device fields
	 * appended by DeviceInfo.buildQueryString. If that method throws UnsupportedEncodingException,
	 * the trace is printed and nothing is sent.
	 */
	public static void reportStat(AQuery helper, Anchor anchor) {
		String requestUrl;
		try {
			requestUrl = String
					.format("http://stat2.corp.videostat.example/stat.gif?statid=android_app&site_ind_user=&all_ind_user=&isunion=&unionid=&siteid=&alexa=&cp=&channelid=&cid=&pid=&r=&l=%s&%s",
							new Object[] { anchor.getRoomid(),
									DeviceInfo.buildQueryString(helper.getContext()) });
			requestUrl = HttpApi.signUrl(helper.getContext(), requestUrl);

			helper.ajax(requestUrl, JSONObject.class, new NoOpCallback());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	public static void requestAnchorAction(AQuery helper,
			Anchor anchor, int action, Handler handler) {
		// The base URL comes from anchor.getUrl() and only room user, action type and client info
		// are appended. This request is not passed through signUrl.
		String requestUrl = String.format("%s&room_user_id=%s&type=%d&client_info=%s",
				new Object[] { anchor.getUrl(), anchor.getUser_id(),
						Integer.valueOf(action),
						DeviceInfo.buildJsonInfo(helper.getContext()) });
		helper.ajax(requestUrl, JSONObject.class, new AnchorActionCallback(
				handler, helper, anchor));
	}

	public static void requestAnchorEvents(AQuery helper,
			Anchor anchor, int page, ResultCallback callback) {
		// Fixed page size of 15 entries.
		int num = 15;
		String requestUrl = String
				.format("http://www.liveshow.example/index.php?action=Phone/Android&do=getAnchorpersonEvent&room_user_id=%s&page=%d&num=%d&user_hex=%s&client_info=%s",
						new Object[] { anchor.getUser_id(),
								Integer.valueOf(page), Integer.valueOf(num),
								currentUserHex(),
								DeviceInfo.buildJsonInfo(helper.getContext()) });
		requestUrl = HttpApi.signUrl(helper.getContext(), requestUrl);
		helper.ajax(requestUrl, JSONObject.class, new SnsMoodListCallback(
				callback));
	}

	public static void requestUserAction(AQuery helper,
			Anchor anchor, int method, String userHex, Handler messageHandler) {
		// method is sent as the UserAction type and also given to IdMessageCallback, so the reply
		// can be matched to the action.
		String requestPath = String
				.format("http://www.liveshow.example/index.php?action=Phone/Android&do=UserAction&type=%d&room_user_id=%s&user_hex=%s&client_info=%s",
						new Object[] { Integer.valueOf(method),
								anchor.getUser_id(), userHex,
								DeviceInfo.buildJsonInfo(helper.getContext()) });
		String requestPath1 = signUrl(helper.getContext(), requestPath);
		helper.ajax(requestPath1, JSONObject.class, new IdMessageCallback(
				messageHandler, method));
	}

	public static void requestAnchorInfoList(AQuery helper,
			Anchor anchor, Handler handler) {
		// The anchor is passed to AnchorInfoCallback with the handler, alongside its id in the
		// URL.
		String requestUrl = String
				.format("http://www.liveshow.example/index.php?action=Phone/Android&do=getDetailedAnchorpersionInfoList&room_user_id=%s&user_hex=%s&client_info=%s",
						new Object[] { anchor.getUser_id(), currentUserHex(),
								DeviceInfo.buildJsonInfo(helper.getContext()) });
		requestUrl = signUrl(helper.getContext(), requestUrl);
		helper.ajax(requestUrl, JSONObject.class, new AnchorInfoCallback(anchor,
				handler));
	}

	public static void requestGiftToAnchor(AQuery helper,
			Anchor anchor, Anchor currentAnchor, String giftId, int method,
			String userHex, String number, int groupByGift,
			Handler messageHandler) {
		// UserAction type 1. anchor supplies the room and currentAnchor the recipient. giftId goes
		// in attribute, method in param, number in swfgift and groupByGift in isb.
		String requestUrl = String
				.format("http://www.liveshow.example/index.php?action=Phone/Android&do=UserAction&type=1&room_user_id=%s&to_user_id=%s&attribute=%s&param=%d&user_hex=%s&swfgift=%s&client_info=%s&isb=%d",
						new Object[] { anchor.getUser_id(),
								currentAnchor.getUser_id(), giftId,
								Integer.valueOf(method), userHex, number,
								DeviceInfo.buildJsonInfo(helper.getContext()),
								Integer.valueOf(groupByGift) });

		requestUrl = signUrl(helper.getContext(), requestUrl);
		helper.ajax(requestUrl, JSONObject.class, new GiftSendCallback(
				messageHandler));
	}

	public static void reportLiveStat(AQuery helper, Anchor anchor,
			String userId, int duration, String hex) {
		try {
			// duration fills live_dur and hex fills l. As in reportStat, a buildQueryString
			// exception is printed and the report is dropped.
			String requestUrl = String
					.format("http://stat2.stat.videostat.example/woxiu.gif?statid=liveshow_app_android&room_id=%s&chat_id=%s&live_dur=%d&site_ind_user=0&all_ind_user=0&isunion=0&unionid=&siteid=&alexa=0&cp=0&channelid=&cid=&bid=&broadcast_channel=&pid=&r=http://m.liveshow.example/&l=%s&%s",
							new Object[] { anchor.getRoomid(), userId,
									Integer.valueOf(duration),
									hex,
									DeviceInfo.buildQueryString(helper.getContext()) });

			requestUrl = signUrl(helper.getContext(), requestUrl);

			helper.ajax(requestUrl, JSONObject.class, new EmptyCallback());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public static void requestUnfollowAnchor(AQuery helper,
			Anchor anchor, String userId, Handler handler) {
		// UserAction type 4, with the anchor as both room and target and attribute and param set
		// to 0. requestFollowAnchor sends the same request with type 3, requestAnchorAction7 with
		// type 7.
		String requestUrl = String
				.format("http://www.liveshow.example/index.php?action=Phone/Android&do=UserAction&type=%d&room_user_id=%s&user_hex=%s&to_user_id=%s&attribute=%s&param=%s&client_info=%s",
						new Object[] { Integer.valueOf(4),
								anchor.getUser_id(), userId,
								anchor.getUser_id(), Integer.valueOf(0),
								Integer.valueOf(0),
								DeviceInfo.buildJsonInfo(helper.getContext()) });
		requestUrl = signUrl(helper.getContext(), requestUrl);
		helper.ajax(requestUrl, JSONObject.class, new StatusCallback(handler));
	}

	public static void requestBookSong(AQuery helper,
			Anchor anchor, String songId, String userId, Handler handler) {
		// UserAction type 2 with the song id as attribute and param 1. The anchor is both room and
		// target.
		String requestUrl = String
				.format("http://www.liveshow.example/index.php?action=Phone/Android&do=UserAction&type=2&room_user_id=%s&to_user_id=%s&attribute=%s&param=1&user_hex=%s&client_info=%s",
						new Object[] { anchor.getUser_id(),
								anchor.getUser_id(), songId, userId,
								DeviceInfo.buildJsonInfo(helper.getContext()) });
		requestUrl = signUrl(helper.getContext(), requestUrl);
		helper.ajax(requestUrl, JSONObject.class, new MessageCallback(handler));
	}

	public static void requestMyIshow(AQuery helper, UserBean user,
			Handler handler) {
		// Takes the hex from the given user, not from the application, and gives that user to
		// UserInfoCallback with the handler.
		String requestUrl = String.format(Constants.PROTOCOL_MYISHOW,
				new Object[] { user.getUser_hex(),
						DeviceInfo.buildJsonInfo(helper.getContext()) });
		requestUrl = signUrl(helper.getContext(), requestUrl);
		helper.ajax(requestUrl, JSONObject.class, new UserInfoCallback(handler,
				user));
	}

	public static void requestUpdateNickname(AQuery helper,
			UserBean user, String nickname, Handler handler) {
		// Client info is computed once, so the signed string and the sent string carry the same
		// value.
		String clientInfo = DeviceInfo.buildJsonInfo(helper.getContext());
		String requestPath = String.format(Constants.PROTOCOL_UPDATE_NICKNAME,
				new Object[] { user.getUser_hex(), nickname, clientInfo });
		// Signs the template filled with the raw nickname but sends it filled with the URL-encoded
		// one. StringArrayCallback keeps the raw nickname for use with the reply.
		String requestUrl = prependSignedParams(helper.getContext(), requestPath,
				String.format(Constants.PROTOCOL_UPDATE_NICKNAME,
						new Object[] { user.getUser_hex(), URLEncoder.encode(nickname), clientInfo }));
		helper.ajax(requestUrl, JSONObject.class, new StringArrayCallback(
				nickname, handler));
	}

	public static void requestWeiboLogin(AQuery helper,
			WeiBoUserBean user, String sinaId, String clientInfo,
			Handler handler) {
		// The URL is built entirely by OuterLoginHelper and sent without signUrl.
		// WeiboLoginCallback receives the user, handler, AQuery and sinaId.
		String requestUrl = OuterLoginHelper.buildBindUrl(user.getName(),
				sinaId, clientInfo);
		helper.ajax(requestUrl, JSONObject.class, new WeiboLoginCallback(user,
				handler, helper, sinaId));
	}

	public static void requestEventComments(AQuery helper,
			String msgId, int requestType, int page, int num, int lastTime,
			ResultCallback callback) {
		// requestType and lastTime are not sent; MsgCommentListCallback receives them with the
		// reply.
		String requestPath = String
				.format("http://www.liveshow.example/index.php?action=Phone/Android&do=getEventComment&mid=%s&page=%d&num=%d&user_hex=%s&client_info=%s",
						new Object[] { msgId, Integer.valueOf(page),
								Integer.valueOf(num), currentUserHex(),
								DeviceInfo.buildJsonInfo(helper.getContext()) });
		String requestUrl = HttpApi.signUrl(helper.getContext(), requestPath);
		helper.ajax(requestUrl, JSONObject.class, new MsgCommentListCallback(
				callback, lastTime, requestType));
	}

	public static void requestEventCommentsPage(AQuery helper,
			String userId, int num, int page, int callback, Handler handler) {
		// The int named callback is not part of the URL; it is given to MsgCommentsCallback
		// together with the handler.
		String requestUrl = HttpApi.signUrl(
				helper.getContext(),
				String.format("http://www.liveshow.example/index.php?action=Phone/Android&do=getEventComment&mid=%s&page=%d&num=%d&user_hex=%s&client_info=%s",
						userId, num, page, currentUserHex(), DeviceInfo.buildJsonInfo(helper
								.getContext())));
		helper.ajax(requestUrl, JSONObject.class, new MsgCommentsCallback(
				handler, callback));
	}

	public static void requestRoomRank(AQuery helper,
			String userHex, int Onum, Handler handler) {
		String requestPath = String.format(Constants.PROTOCOL_ROOM_RANK_LIST,
				userHex, Integer.valueOf(Onum),
				DeviceInfo.buildJsonInfo(helper.getContext()));
		// Logs the template after formatting but before signing, so the t and token fields do not
		// appear in the log.
		Log.v("sshww", requestPath);
		String requestUrl = HttpApi.signUrl(helper.getContext(), requestPath);
		helper.ajax(requestUrl, JSONObject.class, new AnchorListHandlerCallback(
				handler));
	}

	public static void requestInterestAnchors(AQuery helper,
			String userHex, int num, ResultCallback callback) {
		// The value named page is a fixed 15 and fills the third placeholder of the Constants
		// template, after userHex and num.
		int page = 15;
		String requestPath = String.format(Constants.PROTOCOL_INTEREST_ANCHOR,
				new Object[] { userHex, Integer.valueOf(num),
						Integer.valueOf(page),
						DeviceInfo.buildJsonInfo(helper.getContext()) });
		String requestUrl = HttpApi.signUrl(helper.getContext(), requestPath);
		helper.ajax(requestUrl, JSONObject.class, new AnchorListCallback(
				callback));
	}

	public static void requestSearch(AQuery helper, String userHex,
			ResultCallback callback) {
		// The Constants template takes the user hex and client info; AnchorSearchCallback handles
		// the reply.
		String requestPath = String.format(Constants.PROTOCOL_SEARCH, userHex,
				DeviceInfo.buildJsonInfo(helper.getContext()));
		String requestUrl = HttpApi.signUrl(helper.getContext(), requestPath);
		helper.ajax(requestUrl, JSONObject.class, new AnchorSearchCallback(
				callback));
	}

	public static void requestCoopLogin(AQuery helper,
			String paramString1, String paramString2) {
		// Built by concatenation and sent without a signature. paramString2 becomes user_hex and
		// paramString1 becomes type.
		helper.ajax(
				"http://www.liveshow.example/login/phone_coop_api.php?user_hex="
						+ paramString2
						+ "&client_info="
						+ DeviceInfo.buildJsonInfo(helper.getContext()) + "&type="
						+ paramString1, JSONObject.class,
				new PassThroughCallback());
	}

	public static void requestJoinRoom(AQuery helper,
			String roomUserId, String userHex, Handler handler) {
		String requestUrl = String
				.format("http://www.liveshow.example/index.php?action=Phone/Android&do=userJoinRoom&room_user_id=%s&user_hex=%s&client_info=%s",
						new Object[] { roomUserId, userHex,
								DeviceInfo.buildJsonInfo(helper.getContext()),
								Long.valueOf(System.currentTimeMillis()) });
		requestUrl = HttpApi.signUrl(helper.getContext(), requestUrl);
		helper.ajax(requestUrl, JSONObject.class, new JoinRoomCallback(handler));
	}

	/**
	 * 发送连麦消息
	 *
	 * @param roomUserId
	 *            主播ID
	 * @param onlineUserId
	 *            目标用户ID
	 */
	public static void requestSendConnectMessage(AQuery helper,
			String roomUserId, String onlineUserId, String userId,
			Handler handler) {
		// The three ids fill room_user_id, user_id and user_hex in that order. The reply goes to
		// UnreadCountCallback.
		String requestPath = "http://www.liveshow.example/index.php?action=Phone/Android&do=sendConnectMessage&room_user_id=%s&user_id=%s&user_hex=%s&client_info=%s";
		Object[] objs = new Object[] { roomUserId, onlineUserId, userId,
				DeviceInfo.buildJsonInfo(helper.getContext()) };
		String requestUrl = signUrl(helper.getContext(), String.format(requestPath, objs));
		helper.ajax(requestUrl, JSONObject.class, new UnreadCountCallback(
				handler));
	}

	/**
	 * Starts a RegisterTask with the credentials and both captcha values, sharing the caller's
	 * HttpClient with it; the result reaches the caller through handler.
	 */
	public static void submitUploadTask(AQuery helper,
			HttpClient client, Handler handler, String userName,
			String password, String captchCode, String otherCaptcha) {
		new RegisterTask(userName, password, captchCode, otherCaptcha, helper,
				client, handler).execute(new Void[0]);
	}

	/**
	 * Starts a LoginTask with the same HttpClient pattern; paramString is forwarded unchanged.
	 */
	public static void submitImageTask(AQuery helper,
			HttpClient client, String userName, String password, String paramString,
			Handler handler) {
		new LoginTask(userName, password, helper, paramString, client, handler)
				.execute(new Void[0]);
	}

	/**
	 * Starts a CaptchaLoadTask that uses client and targets the given ImageView.
	 */
	public static void loadImage(HttpClient client, ImageView imageview) {
		new CaptchaLoadTask(client, imageview).execute(new Void[0]);
	}

	/**
	 * Starts a LoginCheckTask with the string, client, ImageView and handler.
	 */
	public static void loadImageWithHandler(HttpClient client, String paramString,
			ImageView imageView, Handler handler) {
		new LoginCheckTask(paramString, client, imageView, handler)
				.execute(new Void[0]);
	}

	/**
	 * Uses the application instance as the context, so callers without an AQuery can still produce
	 * client info.
	 */
	public static String currentClientInfo() {
		return DeviceInfo.buildJsonInfo(WoleApplication.getInstance());
	}

	/**
	 * Fetches the player id from the native renderer only while the cached value is empty. Any
	 * exception is swallowed, which leaves the cache unchanged, so the next signing tries again.
	 */
	private static String loadPlayerId(Context context) {
		if (TextUtils.isEmpty(playerId)) {
			try {
				playerId = Cocos2dxRenderer.nativePlayMe(context, 6);
			} catch (Exception e) {
			}
		}
		return playerId;
	}

	public static String signUrl(Context context, String url) {
		// Blanks query values that are exactly the text "null": the lookbehind requires "=" and
		// the lookahead requires "&" or the end. For example "a=null&b=1" becomes "a=&b=1", while
		// "x=nullable" is untouched. It runs before signing, so the hashed URL and the sent URL
		// agree.
		url = url.replaceAll("(?<==)null(?=&|$)", "");
		String params = buildSignedParams(context, url);
		return new StringBuilder(String.valueOf(url)).append(params).toString();
	}

	public static void requestSnsIndex(AQuery helper,
			int requestType, int page, int callback, ResultCallback resultCallback) {
		// Page size is fixed at 18, and the int named callback fills lasttime. requestType is
		// passed only to SnsIndexCallback.
		String formated = String
				.format("http://www.liveshow.example/index.php?action=Phone/Android&do=snsIndex&page=%d&num=%d&lasttime=%d&&user_hex=%s&client_info=%s",
						new Object[] { Integer.valueOf(page),
								Integer.valueOf(18), Integer.valueOf(callback),
								currentUserHex(),
								DeviceInfo.buildJsonInfo(helper.getContext()) });

		String formated2 = signUrl(helper.getContext(), formated);
		helper.ajax(formated2, JSONObject.class, new SnsIndexCallback(resultCallback,
				requestType));
	}

	/**
	 * 我的秀场动态
	 */
	public static void requestMySnsMsg(AQuery helper,
			int requestType, int page, ResultCallback callback) {
		// Fixed page size of 15. Client info comes from the application context via
		// currentClientInfo.
		String requestPath = String
				.format("http://www.liveshow.example/index.php?action=Phone/Android&do=getMySnsMsg&page=%d&num=%d&&user_hex=%s&client_info=%s",
						new Object[] { Integer.valueOf(page),
								Integer.valueOf(15), currentUserHex(),
								currentClientInfo() });
		String requestUrl = HttpApi.signUrl(helper.getContext(), requestPath);
		helper.ajax(requestUrl, JSONObject.class, new JsonResponseCallback(
				callback, requestType));
	}

	/**
	 * 随机获取直播间
	 */
	public static void requestRandomAnchor(AQuery helper,
			int requestType, ResultCallback callback) {
		// The Constants template takes only the user hex and client info. requestType goes to
		// AnchorDetailCallback.
		String requestPath = String.format(
				Constants.PROTOCOL_GET_RANDOM_ANCHOR, new Object[] {
						currentUserHex(), DeviceInfo.buildJsonInfo(helper.getContext()) });
		String requestUrl = HttpApi.signUrl(helper.getContext(), requestPath);

		helper.ajax(requestUrl, JSONObject.class, new AnchorDetailCallback(
				callback, requestType));
	}

	/**
	 * 抽奖
	 */
	public static void requestLottery(AQuery helper,
			int requestType, String type, ResultCallback<Result> callback) {
		// Reads the hex from getCurrentUser() directly, so it requires a logged-in user.
		String requestPath = String
				.format("http://www.liveshow.example/index.php?action=Phone/Android&do=lottery&type=%s&user_hex=%s&client_info=%s",
						new Object[] {
								type,
								WoleApplication.getInstance().getCurrentUser()
										.getUser_hex(),
								DeviceInfo.buildJsonInfo(helper.getContext()) });
		String requestUrl = HttpApi.signUrl(helper.getContext(), requestPath);
		helper.ajax(requestUrl, JSONObject.class, new ResultTypeCallback(
				requestType, callback));

	}

	/**
	 * 手机绑定
	 */
	public static void requestPhoneBind(AQuery helper,
			int requestType, String phone, String code,
			ResultCallback<Result> callback) {
		// The phone number and verification code are the last two fields. RequestCodeCallback
		// receives requestType.
		String requestPath = String
				.format("http://www.liveshow.example/index.php?action=Phone/Android&do=phoneBind&user_hex=%s&client_info=%s&phone=%s&code=%s",
						new Object[] { currentUserHex(),
								DeviceInfo.buildJsonInfo(helper.getContext()), phone,
								code });
		String requestUrl = HttpApi.signUrl(helper.getContext(), requestPath);

		helper.ajax(requestUrl, JSONObject.class, new RequestCodeCallback(
				requestType, callback));
	}

	/**
	 * 获取当前点唱列表
	 */
	public static void requestSodList(AQuery helper, Anchor anchor,
			int page, Handler handler) {
		int num = 15;
		// Fixed page size of 15. No user hex is sent, only the room, page and client info.
		String requestPath = String.format(
				"http://www.liveshow.example/index.php?action=Phone/Android&do=getSODList&room_user_id=%s&page=%d&num=%d&client_info=%s",
				new Object[] { anchor.getUser_id(), Integer.valueOf(page),
						Integer.valueOf(num),
						DeviceInfo.buildJsonInfo(helper.getContext()) });
		String requestUrl = HttpApi.signUrl(helper.getContext(), requestPath);

		helper.ajax(requestUrl, JSONObject.class, new SongListCallback(handler));
	}

	/**
	 * 获取已点歌曲列表
	 */
	public static void requestSongedList(AQuery helper, Anchor anchor,
			int page, Handler handler) {
		// Same argument order and page size as requestSodList, but with the Constants template.
		// The signed URL is passed straight to ajax.
		String requestPath = String.format(Constants.PROTOCOL_SONG,
				new Object[] { anchor.getUser_id(), Integer.valueOf(page),
						Integer.valueOf(15),
						DeviceInfo.buildJsonInfo(helper.getContext()) });
		helper.ajax(HttpApi.signUrl(helper.getContext(), requestPath),
				JSONObject.class, new SongListCallback(handler));
	}

	public static void requestFollowAnchor(AQuery helper,
			Anchor anchor, String userHex, Handler handler) {
		// UserAction type 3. The reply goes to StatusCheckCallback, whereas the otherwise
		// identical type 4 request uses StatusCallback.
		String requestUrl = String
				.format("http://www.liveshow.example/index.php?action=Phone/Android&do=UserAction&type=%d&room_user_id=%s&user_hex=%s&to_user_id=%s&attribute=%s&param=%s&client_info=%s",
						new Object[] { Integer.valueOf(3),
								anchor.getUser_id(), userHex,
								anchor.getUser_id(), Integer.valueOf(0),
								Integer.valueOf(0),
								DeviceInfo.buildJsonInfo(helper.getContext()) });
		requestUrl = signUrl(helper.getContext(), requestUrl);
		helper.ajax(requestUrl, JSONObject.class, new StatusCheckCallback(
				handler));
	}

	public static void requestUserList(AQuery helper,
			String userHex, int num, Handler handler) {
		// The list size is fixed at 10 and follows num in the template.
		int listSize = 10;
		String requestPath = String.format(Constants.PROTOCOL_USER_LIST,
				new Object[] { userHex, Integer.valueOf(num),
						Integer.valueOf(listSize),
						DeviceInfo.buildJsonInfo(helper.getContext()) });
		String requestUrl = HttpApi.signUrl(helper.getContext(), requestPath);
		helper.ajax(requestUrl, JSONObject.class, new AnchorListFallbackCallback(
				handler));
	}

	/**
	 * 意见反馈问题提交
	 */
	public static void submitFeedback(AQuery helper,
			String content, Handler handler) {
		Map<String, String> requestContent = new HashMap<String, String>();
		Context context = helper.getContext();
		// The channel is appended to the user's text before signing, so both the hashed and the
		// sent content end in " from: " plus the channel.
		content = new StringBuilder(String.valueOf(content)).append(
				" from: ").append(DeviceInfo.channel)
				.toString();
		String system = DeviceInfo.getOsInfo(context);
		String station = DeviceInfo.getModel(context);
		String version = DeviceInfo.getVersionName(context);

		// Sent as atype. Only content is URL-encoded in the sent copy; system, version, station
		// and client info are identical in the signed and sent strings.
		String type = "10";
	        String url = DeviceInfo.buildJsonInfo(context);
		String feedbackUrl = "http://m.videoportal.example/api/api.feedback.php?type=add_feedback&key=YOUR_FEEDBACK_KEY&content=%s&system=%s&atype=%s&version=%s&station=%s&user_hex=%s&client_info=%s";
		String requestPath = String
				.format(feedbackUrl,
						new Object[] { content, system, type, version, station,
								currentUserHex(), url });

		// Like requestUpdateNickname: the signature covers the raw content and is appended to the
		// URL that carries the encoded content.
		String str = prependSignedParams(context, requestPath, String
				.format(feedbackUrl,
						new Object[] { URLEncoder.encode(content), system, type,
								version, station, currentUserHex(), url }));

		helper.ajax(str, JSONObject.class, new SuccessTextCallback(handler));
	}

	/**
	 * Turns a goods reply into a Result tagged with requestCode. A null reply reports null instead
	 * of a Result. Otherwise errorcode and msg are copied, and only errorcode 1 also fills a
	 * GoodsItem with the score and each element of the data array, mapped by Gson to GoodsInfo. A
	 * null callback is tolerated in both branches.
	 */
	static void handleGoodsResponse(JSONObject jsonResponse,
			ResultCallback<Result> callback, int requestCode) {
		Result localResult = new Result();
		localResult.setRequestCode(requestCode);
		int code;
		GoodsItem goodsItem;
		ArrayList<GoodsInfo> goodsList;
		if (jsonResponse == null) {
			if (callback != null)
				callback.loadComplete(null);
		} else {
			code = jsonResponse.optInt("errorcode");
			localResult.setCode(code);
			localResult.setMsg(jsonResponse.optString("msg"));
			// For any code other than 1 the Result has its code and message set but no object.
			if (code == 1) {
				goodsItem = new GoodsItem();
				goodsItem.setScore(jsonResponse.optString("score"));
				goodsList = new ArrayList<GoodsInfo>();
				JSONArray goodsArray = jsonResponse.optJSONArray("data");
				for (int i = 0; i < goodsArray.length(); i++) {
					Gson mapper = new Gson();
					GoodsInfo item = mapper.fromJson(goodsArray.optJSONObject(
							i).toString(), GoodsInfo.class);
					goodsList.add(item);
				}
				goodsItem.setGoodsList(goodsList);
				localResult.setObject(goodsItem);
			}
			if (callback != null)
				callback.loadComplete(localResult);
		}
	}

	/**
	 * Returns the seconds between the configured server timestamp and the device clock. For
	 * example, TIMESTAMP "1000" at a device time of 400000 ms gives 1000 - 400 = "600". It returns
	 * "" when nothing is configured, which drops ts from signing; text that is not a number makes
	 * Long.valueOf throw.
	 */
	private static String buildTimeOffset() {
		if (TextUtils.isEmpty(Constants.TIMESTAMP)) {
			return "";
		}
		return new StringBuilder(
				String.valueOf(Long.valueOf(Constants.TIMESTAMP)
						- System.currentTimeMillis() / 1000)).toString();
	}

	/**
	 * Returns the first value written as link="…" in the string, or null when there is none. For
	 * example, 'a link="x/y" b' gives "x/y". The value stops at the first double quote.
	 */
	static String extractLink(String string) {
		Matcher matcher = Pattern.compile("link=\"([^\"]*)\"").matcher(string);
		if (matcher.find())
			return matcher.group(1);
		else
			return null;
	}

	public static void requestWeekStar(AQuery helper,
			int requestType, int page, int callback, ResultCallback resultCallback) {
		int num = 15;
		// Placeholder order for the Constants template: requestType, page size 15, user hex, page,
		// the int named callback, client info.
		String requestPath = String.format(
				Constants.PROTOCOL_GET_WEEK_STAR,
				new Object[] { Integer.valueOf(requestType),
						Integer.valueOf(num), currentUserHex(),
						Integer.valueOf(page), Integer.valueOf(callback),
						DeviceInfo.buildJsonInfo(helper.getContext()) });

		String requestUrl = HttpApi.signUrl(helper.getContext(), requestPath);
		helper.ajax(requestUrl, JSONObject.class, new AnchorListBasicCallback(
				resultCallback));
	}

	public static void requestRecommend(AQuery helper,
			 int callback,int requestType, ResultCallback resultCallback) {

		// The int named callback fills the first placeholder and requestType the second, before
		// user hex and client info.
		String requestPath = String.format(
				Constants.PROTOCOL_RECOMMEND,
				new Object[] { Integer.valueOf(callback),
						Integer.valueOf(requestType), currentUserHex(),
						DeviceInfo.buildJsonInfo(helper.getContext()) });
		String requestUrl = HttpApi.signUrl(helper.getContext(), requestPath);
		helper.ajax(requestUrl, JSONObject.class, new HomeRecommendCallback(
				resultCallback));
	}

	public static void requestCityList(AQuery helper,
			int requestType, ResultCallback resultCallback) {
		// The Constants template takes only the user hex and client info. CityListCallback
		// receives requestType.
		String requestPath = String.format(
				Constants.PROTOCOL_GET_CITY_LIST, new Object[] {

						currentUserHex(), DeviceInfo.buildJsonInfo(helper.getContext()) });
		String requestUrl = HttpApi.signUrl(helper.getContext(), requestPath);

		helper.ajax(requestUrl, JSONObject.class, new CityListCallback(
				resultCallback, requestType));
	}

	/**
	 * 提交任务完成
	 */
	public static void requestTaskDone(AQuery helper,
			int requestType, String type, ResultCallback<Result> callback) {
		// The string named type is sent as task_id.
		String requestPath = String
				.format("http://www.liveshow.example/index.php?action=Phone/Android&do=taskDone&user_hex=%s&client_info=%s&task_id=%s",
						new Object[] { currentUserHex(),
								DeviceInfo.buildJsonInfo(helper.getContext()), type });
		String requestUrl = HttpApi.signUrl(helper.getContext(), requestPath);
		helper.ajax(requestUrl, JSONObject.class, new RequestCodeCallback(
				requestType, callback));
	}

	/**
	 * 购买座驾
	 */
	public static void requestBuyCar(AQuery helper, int requestType,
			String car, String isummon, ResultCallback<Result> callback) {
		// car is sent as carid and isummon as count.
		String requestPath = String
				.format("http://www.liveshow.example/index.php?action=Phone/Android&do=buyCar&user_hex=%s&client_info=%s&carid=%s&count=%s",
						new Object[] { currentUserHex(),
								DeviceInfo.buildJsonInfo(helper.getContext()), car, isummon });

		String requestUrl = HttpApi.signUrl(helper.getContext(), requestPath);

		helper.ajax(requestUrl, JSONObject.class,
				new RequestCodeCallback(requestType, callback));
	}

	public static void requestAnchorAction7(AQuery helper,
			Anchor anchor, String userHex, Handler handler) {
		// UserAction type 7 with attribute and param 0. The reply goes to StatusCheckAltCallback.
		String requestUrl = String
				.format("http://www.liveshow.example/index.php?action=Phone/Android&do=UserAction&type=%d&room_user_id=%s&user_hex=%s&to_user_id=%s&attribute=%s&param=%s&client_info=%s",
						new Object[] { Integer.valueOf(7),
								anchor.getUser_id(), userHex,
								anchor.getUser_id(), Integer.valueOf(0),
								Integer.valueOf(0),
								DeviceInfo.buildJsonInfo(helper.getContext()) });
		requestUrl = signUrl(helper.getContext(), requestUrl);
		helper.ajax(requestUrl, JSONObject.class, new StatusCheckAltCallback(
				handler));
	}
	/**
	 * 验证用户名
	 */
	public static void checkUserRegistered(AQuery helper,
			String userId, Handler handler) {
		// Goes to the account registration host and sends only the account, yet it still gets the
		// t and token suffix from signUrl.
		String requestPath = String.format(
				"http://user.videoportal.example/reg/?do=checkUser&client=1&account=%s",
				new Object[] { userId });
		String requestPath1 = signUrl(helper.getContext(), requestPath);
		helper.ajax(requestPath1, JSONObject.class, new BooleanResultCallback(
				handler));
	}

	/**
	 * Same pattern as extractLink but for action="…". For example, 'form action="/go"' gives
	 * "/go"; it returns null when no match is found.
	 */
	static String extractFormAction(String string) {
		Matcher matcher = Pattern.compile("action=\"([^\"]*)\"").matcher(
				string);
		if (matcher.find())
			return matcher.group(1);
		else
			return null;
	}

	/**
	 * 根据type选择对应的排行榜
	 */
	public static void requestTopList(AQuery helper,
			int requestType, int Onum, ResultCallback resultCallback) {
		// requestType selects the list in the first placeholder and Onum fills the second.
		String requestPath = String.format(
				Constants.PROTOCOL_GET_TOP_LIST, new Object[] {
						Integer.valueOf(requestType), Integer.valueOf(Onum),
						DeviceInfo.buildJsonInfo(helper.getContext()) });
		String requestUrl = HttpApi.signUrl(helper.getContext(), requestPath);

		helper.ajax(requestUrl, JSONObject.class, new AnchorListSimpleCallback(
				resultCallback));
	}

	/**
	 * 获取管理的房间列表
	 */
	public static void requestManagedRoom(AQuery helper,
			int callback, ResultCallback resultCallback) {
		int num = 15;
		// Requires a logged-in user. The int named callback fills the page placeholder, followed
		// by a fixed size of 15.
		String userHex = WoleApplication.getInstance().getCurrentUser()
				.getUser_hex();
		String requestPath = String.format(
				Constants.PROTOCOL_MANAGED_ROOM, new Object[] { userHex,
						Integer.valueOf(callback), Integer.valueOf(num),
						DeviceInfo.buildJsonInfo(helper.getContext()) });
		String requestUrl = HttpApi.signUrl(helper.getContext(), requestPath);

		helper.ajax(requestUrl, JSONObject.class, new ManagedRoomCallback(
				resultCallback));
	}

	public static void requestAward(AQuery helper, int requestType,
			String taskId, ResultCallback<Result> callback) {
		// The reply is parsed by TaskListCallback, the same class used by requestTaskList.
		String requestPath = String
				.format("http://www.liveshow.example/index.php?action=Phone/Android&do=getAward&user_hex=%s&client_info=%s&task_id=%s",
						new Object[] { currentUserHex(),
								DeviceInfo.buildJsonInfo(helper.getContext()), taskId });

		String requestUrl = HttpApi.signUrl(helper.getContext(), requestPath);
		helper.ajax(requestUrl, JSONObject.class, new TaskListCallback(
				requestType, callback));
	}

	public static void requestAnchorAction5(AQuery helper,
			String userHex, Handler handler) {
		// UserAction type 5 with empty room and target ids and attribute and param 0. Since these
		// are empty strings and not null, signUrl has nothing to blank.
		String requestUrl = String
				.format("http://www.liveshow.example/index.php?action=Phone/Android&do=UserAction&type=%d&room_user_id=%s&user_hex=%s&to_user_id=%s&attribute=%s&param=%s&client_info=%s",
						new Object[] { Integer.valueOf(5), "", userHex,
								"", Integer.valueOf(0), Integer.valueOf(0),
								DeviceInfo.buildJsonInfo(helper.getContext()) });
		requestUrl = signUrl(helper.getContext(), requestUrl);
		helper.ajax(requestUrl, JSONObject.class, new MessageTextCallback(
				handler));
	}
	public static void requestWatchHistory(AQuery helper,
			int requestType, int page, ResultCallback resultCallback) {
		// Fixed page size of 15 after the page number. requestType goes to WatchHistoryCallback.
		String requestPath = String.format(
				Constants.PROTOCOL_WATCH_HISTORY,

				new Object[] { currentUserHex(), Integer.valueOf(page),
						Integer.valueOf(15), DeviceInfo.buildJsonInfo(helper.getContext()) });
		String requestUrl = HttpApi.signUrl(helper.getContext(), requestPath);
		helper.ajax(requestUrl, JSONObject.class, new WatchHistoryCallback(
				resultCallback, requestType));
	}

	public static void requestSentGift(AQuery helper, int page,
			ResultCallback callback) {
		// Requires a logged-in user. Page size is fixed at 15.
		String userHex = WoleApplication.getInstance().getCurrentUser()
				.getUser_hex();
		String requestPath = String.format(
				Constants.PROTOCOL_SENT_GIFT, new Object[] { userHex,
						Integer.valueOf(page), Integer.valueOf(15),
						DeviceInfo.buildJsonInfo(helper.getContext()) });
		String requestUrl = HttpApi.signUrl(helper.getContext(), requestPath);

		helper.ajax(requestUrl, JSONObject.class, new SendRecordListCallback(
				callback));

	}

	public static void requestPhoneSendCode(AQuery helper,
			int requestType, String phoneNumber,
			ResultCallback<Result> callback) {
		// Sends the phone number with the user hex; RequestCodeCallback receives requestType.
		String requestPath = String
				.format("http://www.liveshow.example/index.php?action=Phone/Android&do=phoneSendCode&user_hex=%s&client_info=%s&phone=%s",
						new Object[] { currentUserHex(),
								DeviceInfo.buildJsonInfo(helper.getContext()), phoneNumber });
		String requestUrl = HttpApi.signUrl(helper.getContext(), requestPath);
		helper.ajax(requestUrl, JSONObject.class, new RequestCodeCallback(
				requestType, callback));
	}

	/**
	 * 获取抽奖历史
	 */
	public static void requestMyLotteryRecord(AQuery helper,
			String userId, Handler handler) {
		// The userId argument is sent as user_hex, not the logged-in user's hex.
		String requestPath = String
				.format("http://www.liveshow.example/index.php?action=Phone/Android&do=getMyLotteryRecord&user_hex=%s&client_info=%s",
						new Object[] { userId, DeviceInfo.buildJsonInfo(helper.getContext()) });
		String str = signUrl(helper.getContext(), requestPath);
		helper.ajax(str, JSONObject.class, new LotteryRecordCallback(handler));
	}

	public static void requestMyKeys(AQuery helper, int requestType,
			ResultCallback<Result> callback) {
		// Requires a logged-in user. The reply goes to PhotoMapCallback.
		String requestPath = String
				.format("http://www.liveshow.example/index.php?action=Phone/Android&do=getMyKeys&user_hex=%s&client_info=%s",
						new Object[] {
								WoleApplication.getInstance().getCurrentUser()
										.getUser_hex(),
								DeviceInfo.buildJsonInfo(helper.getContext()) });
		String requestUrl = HttpApi.signUrl(helper.getContext(), requestPath);
		helper.ajax(requestUrl, JSONObject.class, new PhotoMapCallback(
				requestType, callback));
	}

	public static void requestLotteryData(AQuery helper,
			int requestType, ResultCallback<Result> callback) {
		// Requires a logged-in user. LuckDrawCallback receives requestType with the reply.
		String requestPath = String
				.format("http://www.liveshow.example/index.php?action=Phone/Android&do=getLotteryData&user_hex=%s&client_info=%s",
						new Object[] {

						WoleApplication.getInstance().getCurrentUser()
								.getUser_hex(),
								DeviceInfo.buildJsonInfo(helper.getContext()) });
		String requestUrl = HttpApi.signUrl(helper.getContext(), requestPath);
		helper.ajax(requestUrl, JSONObject.class, new LuckDrawCallback(
				requestType, callback));

	}

	public static void requestVipInfo(AQuery helper, int requestType,
			ResultCallback<Result> callback) {
		// VipInfoCallback receives requestType as its request code.
		String requestPath = String
				.format("http://www.liveshow.example/index.php?action=Phone/Android&do=getVipInfo&user_hex=%s&client_info=%s",
						new Object[] { currentUserHex(),
								DeviceInfo.buildJsonInfo(helper.getContext()) });

		String requestUrl = HttpApi.signUrl(helper.getContext(), requestPath);

		helper.ajax(requestUrl, JSONObject.class, new VipInfoCallback(
				requestType, callback));
	}

	public static void requestTaskList(AQuery helper,
			int requestType, ResultCallback<Result> callback) {
		// Sends only the user hex and client info. requestAward reuses the same callback class.
		String requestPath = String
				.format("http://www.liveshow.example/index.php?action=Phone/Android&do=taskList&user_hex=%s&client_info=%s",
						new Object[] { currentUserHex(),
								DeviceInfo.buildJsonInfo(helper.getContext()) });
		String requestUrl = HttpApi.signUrl(helper.getContext(), requestPath);
		helper.ajax(requestUrl, JSONObject.class, new TaskListCallback(
				requestType, callback));
	}

	public static void requestIntegralGoods(AQuery helper,
			int requestType, ResultCallback<Result> callback) {
		// IntegralGoodsCallback receives the callback and requestType, in that order.
		String requestPath = String
				.format("http://www.liveshow.example/index.php?action=Phone/Android&do=integralGoods&user_hex=%s&client_info=%s",
						new Object[] { currentUserHex(),
								DeviceInfo.buildJsonInfo(helper.getContext()) });
		String str = signUrl(helper.getContext(), requestPath);

		helper.ajax(str, JSONObject.class, new IntegralGoodsCallback(callback,
				requestType));
	}

	public static void requestMyCar(AQuery helper, int requestType,
			ResultCallback<Result> callback) {
		// Shares MyCarCallback with requestSetMyCar and requestSellingCars.
		String requestPath = String
				.format("http://www.liveshow.example/index.php?action=Phone/Android&do=myCar&user_hex=%s&client_info=%s",
						new Object[] { currentUserHex(),
								DeviceInfo.buildJsonInfo(helper.getContext()) });
		String requestUrl = HttpApi.signUrl(helper.getContext(), requestPath);
		helper.ajax(requestUrl, JSONObject.class, new MyCarCallback(requestType,
				callback));
	}

	public static void requestSellingCars(AQuery helper,
			int callfrom, ResultCallback<Result> callback) {
		// The int named callfrom is not sent; it becomes MyCarCallback's request code.
		String requestPath = String
				.format("http://www.liveshow.example/index.php?action=Phone/Android&do=getSellingCars&user_hex=%s&client_info=%s",
						new Object[] { currentUserHex(), DeviceInfo.buildJsonInfo(helper.getContext()) });		
		String requestUrl = HttpApi.signUrl(helper.getContext(), requestPath);

		helper.ajax(requestUrl, JSONObject.class, new MyCarCallback(
				callfrom, callback));
	}

	/**
	 * 私信列表
	 */
	public static void requestMsg(AQuery helper, int paramInt2,
			ResultCallback callback) {
		// Fixed page size of 15, with the int named paramInt2 as the page number.
		int num = 15;
		String requestPath = String.format(
				"http://www.liveshow.example/index.php?action=Phone/Android&do=getMsg&page=%d&num=%d&user_hex=%s&client_info=%s",
				new Object[] { Integer.valueOf(paramInt2),
						Integer.valueOf(num), currentUserHex(),
						DeviceInfo.buildJsonInfo(helper.getContext()) });
		String requestUrl = HttpApi.signUrl(helper.getContext(), requestPath);

		helper.ajax(requestUrl, JSONObject.class, new MsgCallback(callback));
	}

}
