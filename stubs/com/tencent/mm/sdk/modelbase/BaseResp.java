// Stand-in for Tencent's Weixin (WeChat) Open SDK (com.tencent.mm.sdk), which no registry serves.
// BaseResp: Weixin's answer to a request; errCode 0 = done, -2 = cancelled by the user.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	public int errCode;

	public abstract int getType();
}
