/*
 * Receives chat callbacks through Chat.ChatView and forwards them to a LiveShowActivity. Tips
 * raise alert type 3 and kick-outs raise alert type 0. Gift effects drive the activity's gift
 * animation fragment. Public and private messages are handled the same way: each goes to the talk
 * view and, when the chat list fragment exists, to that fragment as well. System messages are only
 * logged, and the toast and page callbacks do nothing.
 */
package com.sylera.ishow.ui;

import android.support.v4.app.FragmentTransaction;
import android.text.SpannableStringBuilder;
import android.util.Log;

class LiveShowChatListener implements com.sylera.ishow.Chat.ChatView {

	final LiveShowActivity activity;

	LiveShowChatListener(LiveShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void addSystemMessage(SpannableStringBuilder text) {
		Log.e("LiveRoomActivity", "sysnotice = " + text);
	}

	@Override
	public void showTip(String text) {
		activity.showAlert(0x03, text);
	}

	@Override
	public void showKickedOut(String text) {
		activity.showAlert(0x00, text);
	}

	@Override
	public void showGiftEffect(String gid, String amount, String other, String giftTime, String phoneUrl,
			int phoneType, String giftVer, String senderId) {
		// Gift effects that arrive before giftAnimFragment exists are dropped.
		if (activity.giftAnimFragment != null) {
			// The fragment is shown before its parameters are set and the animation starts;
			// commitAllowingStateLoss lets this run even after the activity has saved its state.
			FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
			ft.show(activity.giftAnimFragment);
			ft.commitAllowingStateLoss();
			activity.giftAnimFragment.setGiftParams(gid, amount, other, giftTime, phoneUrl);
			activity.giftAnimFragment.startGiftAnimation();
		}
	}

	@Override
	public void showToast(String notice) {
	}

	@Override
	public void addPrivateMessage(SpannableStringBuilder msg) {
		activity.talkView.addMsg(msg);
		if (activity.chatListFragment != null) {
			activity.chatListFragment.appendMessage(msg);
		}
	}

	@Override
	public void refreshPage() {
	}

	@Override
	public void addPublicMessage(SpannableStringBuilder msg) {
		activity.talkView.addMsg(msg);
		if (activity.chatListFragment != null) {
			activity.chatListFragment.appendMessage(msg);
		}
	}

	@Override
	public void updatePage() {
	}

}
