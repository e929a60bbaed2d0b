// Stand-in for Tencent's Weixin (WeChat) Open SDK (com.tencent.mm.sdk), which no registry serves.
// PayReq: a Weixin payment request (type 5), filled from the order the server prepared.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

	public String appId;
	public String partnerId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
	public String sign;

	@Override
	public int getType() {
		return 5;
	}
}
