// Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk), which no registry serves.
// IWeiboHandler.Response: receives Weibo's answer to a share (see IWeiboShareAPI.handleWeiboResponse).
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

	interface Response {
		void onResponse(BaseResponse baseResp);
	}
}
