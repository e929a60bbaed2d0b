package com.sylera.ishow.util;

import android.app.Activity;

import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

/**
 * 新浪微博分享。Weibo 的回复由 WBShareActivity 经 getApi().handleWeiboResponse 取回。
 */
public class WeiboShareHelper {

	private static final String APP_KEY = "YOUR_WEIBO_APP_KEY";

	private final Activity activity;
	private final String content;
	private final String shareUrl;
	private final String title;
	private IWeiboShareAPI api;

	/**
	 * showIcon asks for the app icon beside the text; the text share sent here carries no
	 * picture, so it changes nothing.
	 */
	public WeiboShareHelper(Activity activity, String content,
			String shareUrl, String title, boolean showIcon) {
		this.activity = activity;
		this.content = content;
		this.shareUrl = shareUrl;
		this.title = title;
	}

	/**
	 * Creates the Weibo share API; with registerApp the app is also registered with Weibo, which
	 * a share needs.
	 */
	public void register(boolean registerApp) {
		api = WeiboShareSDK.createWeiboAPI(activity, APP_KEY);
		if (registerApp) {
			api.registerApp();
		}
	}

	public IWeiboShareAPI getApi() {
		return api;
	}

	public WeiboShareHelper getShareApi() {
		return this;
	}

	public boolean isAppInstalled() {
		return api.isWeiboAppInstalled();
	}

	public String getContent() {
		return content;
	}

	public String getTitle() {
		return title;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	/**
	 * Sends the content as a Weibo post; the text ends with the link unless it already holds it.
	 */
	public void share() {
		TextObject text = new TextObject();
		text.title = title;
		text.actionUrl = shareUrl;
		if (content != null && shareUrl != null && !content.contains(shareUrl)) {
			text.text = content + " " + shareUrl;
		} else {
			text.text = content;
		}
		WeiboMessage message = new WeiboMessage();
		message.mediaObject = text;
		SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.message = message;
		api.sendRequest(request);
	}
}
