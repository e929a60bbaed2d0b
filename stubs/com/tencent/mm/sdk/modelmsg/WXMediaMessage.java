// Stand-in for Tencent's Weixin (WeChat) Open SDK (com.tencent.mm.sdk), which no registry serves.
// WXMediaMessage: the message of a share, holding one media object.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

	public String title;
	public String description;
	public IMediaObject mediaObject;

	public WXMediaMessage() {
	}

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}

	public interface IMediaObject {
	}
}
