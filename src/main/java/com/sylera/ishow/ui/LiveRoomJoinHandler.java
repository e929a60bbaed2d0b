package com.sylera.ishow.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.sylera.ishow.bean.Anchor;
import com.sylera.ishow.bean.JoinRoomResult;
import com.sylera.ishow.util.DialogUtils;
import com.sylera.ishow.util.StatsTracker;
import com.sylera.ishow.util.TimeUtils;

/**
 * Join-room replies. Code 0 carries a JoinRoomResult, -1 and -3 carry a String, and 11 carries the
 * result whose private info is sent later.
 */
class LiveRoomJoinHandler extends Handler {
    final LiveRoomActivity activity;

    LiveRoomJoinHandler(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Sender used only by case 11. It takes the current user's nickname, or 你 when nobody is
        // logged in.
        Anchor anchor = new Anchor();
        anchor.setNickname(activity.currentUser != null ? activity.currentUser
                .getNickname() : "你");
        switch (msg.what) {
            case 0:
                JoinRoomResult joinRoomResult = (JoinRoomResult) msg.obj;
                // Retry level and delay are applied before the login and VIP check, so the retry
                // is scheduled even when entry is refused.
                activity.retryCount = joinRoomResult.getLevel();
                activity.retryDelaySeconds = joinRoomResult.getTime();
                activity.scheduleRetry();
                StatsTracker.trackEnd("time==" + activity.retryDelaySeconds + "boxlevel=="
                        + activity.retryCount);
                // Login or VIP rooms stop here. Chat is stopped, closeOnFail is set, and
                // activity.anchor keeps its old value.
                if (joinRoomResult.getSwitch_login() > 0
                        || joinRoomResult.getSwitch_viproom() > 0) {
                    activity.startChat(false);
                    activity.closeOnFail = true;
                    // The login switch wins over the VIP switch when both are set.
                    String msgTxt = joinRoomResult.getSwitch_login() > 0 ? "登陆用户才能进入房间观看"
                            : joinRoomResult.getMsg();
                    String title = joinRoomResult.getSwitch_login() > 0 ? "登陆"
                            : "去看看";
                    String cancel = joinRoomResult.getSwitch_login() > 0 ? "返回"
                            : "放弃";
                    DialogUtils.showCustomDialog(activity, msgTxt, title, cancel,
                            new JoinRoomMustEntryListener(this, joinRoomResult),
                            new JoinRoomGiveUpListener(this, joinRoomResult));
                    return;
                }
                // Replaced from the reply before the chat connection or case 11 uses
                // activity.anchor.
                activity.anchor = joinRoomResult.getAnchor();
                // Cleared before startChat so this branch runs once per pending login.
                if (activity.loginRequired) {
                    activity.loginRequired = false;
                    activity.chatOptionsFragment.bindAnchor(activity.anchor);
                    if (!activity.reconnecting) {
                        activity.setAnchorInfoVisible(false);
                    }
                    activity.startChat(true);
                    // the video could not start before the anchor (and its url) came
                    activity.showLoading();
                }
                activity.anchor.setIscollect(joinRoomResult.getAnchor().getIscollect());
                activity.remindState = joinRoomResult.getLive_notice();
                activity.chatConnection.setUserId(joinRoomResult.getU());
                activity.chatConnection.connect(joinRoomResult.getHost(), joinRoomResult.getPort(),
                        joinRoomResult.getE(), joinRoomResult.getChatDoJson());
                // Private info is sent only on the first resume, posted to chatHandler as message
                // 11 after 5000 ms.
                if (!TextUtils.isEmpty(joinRoomResult.getPrivateInfo()) && activity.firstResume) {
                    activity.firstResume = false;
                    activity.chatHandler.sendMessageDelayed(activity.chatHandler.obtainMessage(
                            11, joinRoomResult), 5000);

                }
                for (String public_msg : joinRoomResult.getPublicInfos()) {
                    activity.chatConnection.addPublicInfo(public_msg);
                }
                activity.getChatPager().getRoom_tab_viewer().setText("观众("
                        + joinRoomResult.getCount() + ")");
                break;
            case -1:
                activity.updateVideoFragment(false, (String) msg.obj);
                break;
            case -3:
                activity.showAlert(4, (String) msg.obj);
                break;
            case 11:
                // Failures while sending private info are only logged.
                try {
                    JoinRoomResult result = (JoinRoomResult) msg.obj;
                    activity.chatConnection.showPrivateMessage(activity.anchor, anchor,
                            result.getPrivateInfo(), TimeUtils.getCurrentTime());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
