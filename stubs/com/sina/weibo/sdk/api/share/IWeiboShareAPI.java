// Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk), which no registry serves.
// IWeiboShareAPI: the app's handle on the Weibo app for sharing (made by WeiboShareSDK).
package com.sina.weibo.sdk.api.share;

import android.content.Intent;

public interface IWeiboShareAPI {

	boolean registerApp();

	boolean isWeiboAppInstalled();

	boolean sendRequest(BaseRequest request);

	boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
