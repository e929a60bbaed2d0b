// Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk), which no registry serves.
// SendMessageToWeiboResponse: the answer to a SendMessageToWeiboRequest.
package com.sina.weibo.sdk.api.share;

public class SendMessageToWeiboResponse extends BaseResponse {

	@Override
	public int getType() {
		return 1;
	}
}
