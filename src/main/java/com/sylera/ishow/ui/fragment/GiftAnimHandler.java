/*
 * Removes the finished GiftAnim in msg.obj from the fragment's container, whatever the message's
 * what value.
 */
package com.sylera.ishow.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.sylera.ishow.Chat.GiftAnim;

class GiftAnimHandler extends Handler {
	final GiftAnimFragment fragment;

	GiftAnimHandler(GiftAnimFragment f) {
		fragment = f;
	}

	@Override
	public void handleMessage(Message msg) {
		GiftAnim anim = (GiftAnim) msg.obj;
		fragment.container.removeView(anim);
	}
}
