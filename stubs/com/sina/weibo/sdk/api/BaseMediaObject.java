// Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk), which no registry serves.
// BaseMediaObject: what a Weibo message carries.
package com.sina.weibo.sdk.api;

public abstract class BaseMediaObject {

	public String title;
	public String description;
	public String actionUrl;
}
