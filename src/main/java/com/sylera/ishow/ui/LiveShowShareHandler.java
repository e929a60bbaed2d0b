/*
 * Builds a share text from the user's trimmed input, a fixed greeting with the anchor's nickname,
 * and a room URL ending in the room id. It then acts on the message code, using the WeiBoUserBean
 * in obj. Codes 4000, 5657 and 32973 add the bean to the user's list. Codes 2000 and 5657 pass the
 * bean, text and room image to restoreSession, and code 4000 passes the text and image to
 * publishRenren.
 */
package com.sylera.ishow.ui;

import android.os.Handler;
import android.os.Message;

import com.sylera.ishow.bean.WeiBoUserBean;

class LiveShowShareHandler extends Handler {

	final LiveShowShareActivity activity;

	LiveShowShareHandler(LiveShowShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		WeiBoUserBean bean;
		String shareUrl = "http://live.showapp.example/" + activity.anchor.getRoomid();
		String shareTxt = activity.shareEdit.getText().toString().trim() + "   欢迎观赏" + activity.anchor.getNickname()
				+ shareUrl;
		switch (msg.what) {
		case 0x7d0:
			bean = (WeiBoUserBean) msg.obj;
			activity.shareHelper.restoreSession(bean, shareTxt, "", activity.anchor.getRoom_img(), "");
			break;
		case 0xfa0:
			bean = (WeiBoUserBean) msg.obj;
			activity.user.getWeiBoUserBeans().add(bean);
			activity.shareHelper.publishRenren(shareTxt, activity.anchor.getRoom_img());
			break;
		case 0x1619:
			bean = (WeiBoUserBean) msg.obj;
			activity.user.getWeiBoUserBeans().add(bean);
			activity.shareHelper.restoreSession(bean, shareTxt, "", activity.anchor.getRoom_img(), "");
			break;
		case 0x80cd:
			bean = (WeiBoUserBean) msg.obj;
			activity.user.getWeiBoUserBeans().add(bean);
			break;
		}
	}
}
