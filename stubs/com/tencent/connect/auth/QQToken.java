// Stand-in for Tencent's QQ Connect SDK (open_sdk), which no registry serves.
// QQToken: the app's QQ credentials (app id; no user is signed in with the stand-in).
package com.tencent.connect.auth;

public class QQToken {

	public QQToken(String appId) {
	}
}
