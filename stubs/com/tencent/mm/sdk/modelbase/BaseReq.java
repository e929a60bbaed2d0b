// Stand-in for Tencent's Weixin (WeChat) Open SDK (com.tencent.mm.sdk), which no registry serves.
// BaseReq: a request sent to Weixin (share, pay) or received from it.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

	public String transaction;

	public abstract int getType();
}
