// Stand-in for the Tencent Weibo SDK (com.tencent.weibo), which no registry serves.
// OAuthV2AuthorizeWebView: the SDK's sign-in screen. It signs nobody in: it closes at once with
// RESULT_CANCELED, unless a test has set the credentials to hand back (resultCode 2, extra "oauth").
package com.tencent.weibo.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.weibo.oauthv2.OAuthV2;

public class OAuthV2AuthorizeWebView extends Activity {

	public static final int RESULT_CODE = 2;

	private static OAuthV2 resultForTest;

	/** For tests only: the credentials the next sign-in hands back; null = not completed. */
	public static void setResultForTest(OAuthV2 oauth) {
		resultForTest = oauth;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (resultForTest != null) {
			setResult(RESULT_CODE, new Intent().putExtra("oauth", resultForTest));
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
