package com.sylera.ishow.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sylera.ishow.bean.WeiBoUserBean;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.weibo.oauthv2.OAuthV2;
import com.tencent.weibo.webview.OAuthV2AuthorizeWebView;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import tv.qunxing.meimei.R;

/**
 * 第三方账号登录和分享：新浪微博、QQ、腾讯微博、人人网。
 * 登录得到的账号 (WeiBoUserBean) 发给 handler：QQ 为 5657，新浪为 32973，人人为 4000；
 * 登录失败或取消发 -1，obj 为提示文字。腾讯微博的授权结果由 Activity 的 onActivityResult
 * (requestCode 2000) 自己处理。
 */
public class SocialManager {

	private static final int MSG_RENREN_LOGIN = 4000;
	private static final int MSG_QQ_LOGIN = 5657;
	private static final int MSG_SINA_LOGIN = 32973;
	/** 腾讯微博授权页的 requestCode */
	private static final int REQUEST_TENCENT_WEIBO = 2000;

	private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
	private static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
	private static final String WEIBO_REDIRECT_URL = "YOUR_WEIBO_REDIRECT_URL";
	private static final String TENCENT_APP_KEY = "YOUR_TENCENT_APP_KEY";
	private static final String TENCENT_APP_SECRET = "YOUR_TENCENT_APP_SECRET";
	private static final String TENCENT_REDIRECT_URL = "YOUR_TENCENT_REDIRECT_URL";

	private final Activity activity;
	private final Handler handler;
	private final Tencent tencent;
	private SsoHandler ssoHandler;

	public SocialManager(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
		this.tencent = Tencent.createInstance(QQ_APP_ID, activity);
	}

	/**
	 * 交给发起登录的 SDK：新浪 SSO (32973) 和 QQ。
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		tencent.onActivityResult(requestCode, resultCode, data);
	}

	private void sendUser(int what, WeiBoUserBean bean) {
		handler.sendMessage(handler.obtainMessage(what, bean));
	}

	private void sendFailure(String text) {
		handler.sendMessage(handler.obtainMessage(-1, text));
	}

	// ---------------- 新浪微博 ----------------

	public void startWeiboLogin() {
		WeiboAuth weiboAuth = new WeiboAuth(activity, WEIBO_APP_KEY,
				WEIBO_REDIRECT_URL, "all");
		ssoHandler = new SsoHandler(activity, weiboAuth);
		ssoHandler.authorize(new WeiboAuthListener() {

			@Override
			public void onComplete(Bundle values) {
				WeiBoUserBean bean = new WeiBoUserBean();
				bean.setTag("sina");
				bean.setUid(values.getString("uid"));
				bean.setToken(values.getString("access_token"));
				bean.setName(values.getString("userName"));
				sendUser(MSG_SINA_LOGIN, bean);
			}

			@Override
			public void onWeiboException(WeiboException e) {
				sendFailure("登录失败");
			}

			@Override
			public void onCancel() {
				sendFailure("取消登录");
			}
		});
	}

	// ---------------- 腾讯微博 ----------------

	/**
	 * 打开腾讯微博的授权页；它以 resultCode 2 和 extra "oauth" (OAuthV2) 回到 requestCode 2000。
	 */
	public void startWeiboOAuth() {
		OAuthV2 oAuth = new OAuthV2(TENCENT_APP_KEY, TENCENT_APP_SECRET,
				TENCENT_REDIRECT_URL);
		Intent intent = new Intent(activity, OAuthV2AuthorizeWebView.class);
		intent.putExtra("oauth", oAuth);
		activity.startActivityForResult(intent, REQUEST_TENCENT_WEIBO);
	}

	// ---------------- QQ ----------------

	public void loginQQ() {
		tencent.login(activity, "all", new IUiListener() {

			@Override
			public void onComplete(Object response) {
				JSONObject json = (JSONObject) response;
				WeiBoUserBean bean = new WeiBoUserBean();
				bean.setTag("qq");
				bean.setUid(json.optString("openid"));
				bean.setToken(json.optString("access_token"));
				bean.setName(json.optString("nickname"));
				sendUser(MSG_QQ_LOGIN, bean);
			}

			@Override
			public void onError(UiError error) {
				sendFailure("登录失败");
			}

			@Override
			public void onCancel() {
				sendFailure("取消登录");
			}
		});
	}

	/**
	 * Shares text to QQ空间 for the signed-in QQ account (bean): the QQ SDK keeps that session
	 * itself. url is the link of the post (the text's own link when empty), imageUrl its picture.
	 * A QQ空间 share has no field for site (the source name), so it is not sent.
	 */
	public void restoreSession(WeiBoUserBean bean, String text, String url,
			String imageUrl, String site) {
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", activity.getString(R.string.app_name));
		params.putString("summary", text);
		params.putString("targetUrl", TextUtils.isEmpty(url) ? findUrl(text) : url);
		if (!TextUtils.isEmpty(imageUrl)) {
			ArrayList<String> images = new ArrayList<String>();
			images.add(imageUrl);
			params.putStringArrayList("imageUrl", images);
		}
		tencent.shareToQzone(activity, params, new IUiListener() {

			@Override
			public void onComplete(Object response) {
				ToastUtils.showToast(activity, "分享成功");
			}

			@Override
			public void onError(UiError error) {
				ToastUtils.showToast(activity, "分享失败");
			}

			@Override
			public void onCancel() {
				ToastUtils.showToast(activity, "取消分享");
			}
		});
	}

	private static String findUrl(String text) {
		int start = text == null ? -1 : text.indexOf("http");
		if (start < 0) {
			return "";
		}
		int end = start;
		while (end < text.length() && !Character.isWhitespace(text.charAt(end))) {
			end++;
		}
		return text.substring(start, end);
	}

	// ---------------- 人人网 ----------------

	/**
	 * 人人网没有可用的 SDK，无法登录。
	 */
	public void loginRenren() {
		ToastUtils.showToast(activity, "暂不支持人人网登录");
	}

	/**
	 * Opens Renren's share page in the browser with the text and the picture; the page signs the
	 * user in itself.
	 */
	public void publishRenren(String text, String imageUrl) {
		String url = "http://widget.renren.com/dialog/share?resourceUrl="
				+ encode(findUrl(text)) + "&title=" + encode(text)
				+ "&description=" + encode(text) + "&pic=" + encode(imageUrl);
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		activity.startActivity(intent);
	}

	private static String encode(String s) {
		if (s == null) {
			return "";
		}
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}
}
