// Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk), which no registry serves.
// TextObject: the text of a Weibo post.
package com.sina.weibo.sdk.api;

public class TextObject extends BaseMediaObject {

	public String text;
}
