// Stand-in for Tencent's QQ Connect SDK (open_sdk), which no registry serves.
// Tencent: QQ login and share to QQ Zone. The stand-in reports at once that the user cancelled
// (IUiListener.onCancel): nobody is signed in and nothing is shared, unless a test has set a
// response with setResultForTest, which then goes to onComplete.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {

	private static volatile Object testResponse;

	private Tencent() {
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	/** For tests only: the response of the logins and shares that follow (null = cancelled). */
	public static void setResultForTest(Object response) {
		testResponse = response;
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		report(listener);
		return 0;
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		report(listener);
	}

	/** The stand-in starts no QQ screen, so no result is ever its own. */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	private static void report(IUiListener listener) {
		if (listener == null) {
			return;
		}
		Object response = testResponse;
		if (response == null) {
			listener.onCancel();
		} else {
			listener.onComplete(response);
		}
	}
}
