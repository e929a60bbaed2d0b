// Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk), which no registry serves.
// WeiboAuth: the app's Weibo credentials (app key, redirect URL, scope) for a sign-in.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class WeiboAuth {

	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
	}
}
