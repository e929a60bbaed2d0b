// Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk), which no registry serves.
// BaseResponse: Weibo's answer; errCode 0 = shared, 1 = cancelled, 2 = failed.
package com.sina.weibo.sdk.api.share;

public abstract class BaseResponse {

	public int errCode;

	public abstract int getType();
}
