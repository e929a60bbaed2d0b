// Stand-in for Tencent's QQ Connect SDK (open_sdk), which no registry serves.
// WPA: opens a QQ chat with a QQ number (the app's customer service). There is no QQ app behind
// the stand-in, so startWPAConversation answers with an error code (not 0) and opens nothing,
// unless a test has set another code with setResultForTest (0 = chat opened).
package com.tencent.wpa;

import android.content.Context;

import com.tencent.connect.auth.QQToken;

public class WPA {

	private static final int ERROR_QQ_NOT_INSTALLED = -1;

	private static volatile int result = ERROR_QQ_NOT_INSTALLED;

	public WPA(Context context, QQToken token) {
	}

	/** For tests only: the code that the following startWPAConversation calls answer. */
	public static void setResultForTest(int code) {
		result = code;
	}

	public int startWPAConversation(String uin, String message) {
		return result;
	}
}
