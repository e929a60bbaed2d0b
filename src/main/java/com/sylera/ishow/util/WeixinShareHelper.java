package com.sylera.ishow.util;

import android.app.Activity;

import com.sylera.ishow.bean.Constants;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信分享：把一个网页链接发给好友或朋友圈。
 */
public class WeixinShareHelper {

	private final Activity activity;
	private final String title;
	private final String description;
	private final String url;
	private IWXAPI api;

	public WeixinShareHelper(Activity activity, String title,
			String description, String url) {
		this.activity = activity;
		this.title = title;
		this.description = description;
		this.url = url;
	}

	/**
	 * Creates the Weixin API; with registerApp the app id is also registered with Weixin.
	 */
	public void register(boolean registerApp) {
		api = WXAPIFactory.createWXAPI(activity, Constants.WX_APP_ID);
		if (registerApp) {
			api.registerApp(Constants.WX_APP_ID);
		}
	}

	/**
	 * timeline true shares to 朋友圈, false to a chat.
	 */
	public void share(boolean timeline) {
		if (api == null) {
			register(true);
		}
		if (!api.isWXAppInstalled()) {
			ToastUtils.showToast(activity, "您还未安装微信");
			return;
		}
		WXWebpageObject webpage = new WXWebpageObject(url);
		WXMediaMessage message = new WXMediaMessage(webpage);
		message.title = title;
		message.description = description;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = message;
		req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}
}
