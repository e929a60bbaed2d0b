// Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk), which no registry serves.
// WeiboAuthListener: how a Weibo sign-in reports back - done (the token values), failed or cancelled.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {

	void onComplete(Bundle values);

	void onWeiboException(WeiboException e);

	void onCancel();
}
