// Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk), which no registry serves.
// BaseRequest: a request sent to Weibo.
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {

	public String transaction;

	public abstract int getType();
}
