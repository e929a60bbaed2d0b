// Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk), which no registry serves.
// WeiboMessage: the message of a share, holding one media object.
package com.sina.weibo.sdk.api;

public class WeiboMessage {

	public BaseMediaObject mediaObject;
}
