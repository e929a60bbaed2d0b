package com.sylera.ishow.ui;

import android.support.v4.app.FragmentTransaction;
import android.text.SpannableStringBuilder;

import com.sylera.ishow.Chat.ChatView;
import com.sylera.ishow.util.ToastUtils;

/**
 * Chat消息回调
 */
class LiveRoomChatListener implements ChatView {
    final LiveRoomActivity activity;

    LiveRoomChatListener(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void refreshPage() {
        activity.videoViewFragment.clearMessages();
    }

    @Override
    public void addPublicMessage(SpannableStringBuilder mRichText) {
        // Messages arriving while videoFragment is null are dropped.
        if (activity.videoFragment != null)
            activity.videoFragment.appendMessage(mRichText);
    }

    @Override
    public void showKickedOut(String text) {
        // Messages containing 踢 use alert type 4; all others use type 0.
        if (text.indexOf("踢") >= 0) {
            activity.showAlert(4, text);
        } else {
            activity.showAlert(0, text);
        }
    }

    @Override
    public void showGiftEffect(String gid, String amount,
                              String other, String giftTime, String phoneUrl, int phoneType,
                              String giftVer, String senderId) {
        // A setting of 0 skips every gift animation.
        if (activity.mWoleApplication.getGiftAnimSetting() != 0) {
            // phoneType == 1为Flash赠送
            if (phoneType == 1) {
                // Recomputed only with a logged-in user; otherwise the previous reserveIndex is
                // kept. It is 1 when the sender is the current user.
                if (activity.currentUser != null) {
                    activity.reserveIndex = activity.currentUser.getUserid().equals(
                            senderId) ? 1 : 0;
                }
                activity.giftAnimPlayer.setShowType(activity.reserveIndex);
                activity.giftAnimPlayer.showFlashGift(gid, giftVer);
            } else {
                // Nothing plays while giftAnimFragment has not been created.
                if (activity.giftAnimFragment != null) {
                    FragmentTransaction fragmentTransaction = activity
                            .getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.show(activity.giftAnimFragment);
                    fragmentTransaction.commitAllowingStateLoss();
                    // 获取消息内容
                    activity.giftAnimFragment.setGiftParams(
                            gid, amount, other, giftTime,
                            phoneUrl);
                    // 显示动画
                    activity.giftAnimFragment.startGiftAnimation();
                }
            }
        }
    }

    @Override
    public void updatePage() {
        activity.videoViewFragment.scrollToBottom();
    }

    @Override
    public void addPrivateMessage(SpannableStringBuilder mNotice) {
        // Private notices are dropped while chatFragment is null.
        if (activity.chatFragment != null) {
            activity.chatFragment.appendMessage(mNotice);
            activity.chatPager.setPrivateNotice();
        }
    }

    @Override
    public void showTip(final String text) {
        // Posted with runOnUiThread so the alert is always shown on the UI thread, whatever thread
        // calls this.
        activity.runOnUiThread(new ChatMessageRunnable(this, text));
    }

    @Override
    public void addSystemMessage(SpannableStringBuilder publicMsg) {
        activity.videoViewFragment.showGiftMessage(publicMsg);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showToast(activity, msg);
    }
}
