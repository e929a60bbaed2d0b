// Stand-in for Tencent's Weixin (WeChat) Open SDK (com.tencent.mm.sdk), which no registry serves.
// WXAppExtendObject: app data carried by a message that Weixin hands to the app.
package com.tencent.mm.sdk.modelmsg;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

	public String extInfo;
	public String filePath;
}
