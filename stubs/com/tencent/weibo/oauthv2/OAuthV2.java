// Stand-in for the Tencent Weibo SDK (com.tencent.weibo), which no registry serves.
// OAuthV2: the OAuth 2 credentials that Tencent Weibo's sign-in screen hands back in the result
// extra "oauth". Nothing in the stand-ins signs anybody in; only a test makes one that holds a
// token (forTest).
package com.tencent.weibo.oauthv2;

import java.io.Serializable;

public class OAuthV2 implements Serializable {

	private static final long serialVersionUID = 1L;

	private String accessToken;
	private String openid;
	private String clientIP;

	public OAuthV2() {
	}

	/** The app's key, secret and redirect address, as the sign-in screen is started with. */
	public OAuthV2(String clientId, String clientSecret, String redirectUri) {
	}

	/** For tests only: credentials as the sign-in screen would hand them back. */
	public static OAuthV2 forTest(String accessToken, String openid, String clientIP) {
		OAuthV2 oauth = new OAuthV2();
		oauth.accessToken = accessToken;
		oauth.openid = openid;
		oauth.clientIP = clientIP;
		return oauth;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getOpenid() {
		return openid;
	}

	public String getClientIP() {
		return clientIP;
	}
}
