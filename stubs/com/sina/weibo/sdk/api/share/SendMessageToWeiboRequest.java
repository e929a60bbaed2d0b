// Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk), which no registry serves.
// SendMessageToWeiboRequest: share one message on Weibo.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMessage;

public class SendMessageToWeiboRequest extends BaseRequest {

	public WeiboMessage message;

	@Override
	public int getType() {
		return 1;
	}
}
