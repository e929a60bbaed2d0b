// Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk), which no registry serves.
// SsoHandler: Weibo sign-in through the Weibo app (its screen answers with request code 32973).
// The stand-in reports at once that the user cancelled (WeiboAuthListener.onCancel): nobody is
// signed in, unless a test has set the token values with setResultForTest, which then go to
// onComplete.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {

	private static volatile Bundle testValues;

	public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
	}

	/** For tests only: the token values of the sign-ins that follow (null = cancelled). */
	public static void setResultForTest(Bundle values) {
		testValues = values;
	}

	public void authorize(WeiboAuthListener listener) {
		Bundle values = testValues;
		if (values == null) {
			listener.onCancel();
		} else {
			listener.onComplete(values);
		}
	}

	/** The stand-in starts no Weibo screen, so there is no result to take. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
