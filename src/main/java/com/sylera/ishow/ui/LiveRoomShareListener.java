package com.sylera.ishow.ui;

import android.view.Gravity;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.sylera.ishow.service.ShareAppUtils;
import com.sylera.ishow.util.ShareHelper;
import com.sylera.ishow.util.WeiboShareHelper;
import com.sylera.ishow.util.WeixinShareHelper;
import com.sylera.ishow.view.SharePopupWindow;

import tv.qunxing.meimei.R;

/**
 * 分享操作
 */
class LiveRoomShareListener implements View.OnClickListener {
    final LiveRoomActivity activity;

    LiveRoomShareListener(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        StatService.onEvent(activity, "share", "分享", 1);
        // The room id feeds both the share link and the share text below.
        String shareUrl = "http://share.example/" + activity.anchor.getRoomid();
        // The popup and share helpers are built once. Later clicks reuse them, so the nickname and
        // link come from the first click.
        if (activity.sharePopup == null) {
            activity.sharePopup = new SharePopupWindow(activity.mActivity,
                    ShareAppUtils.getFilteredShareApps(activity.mActivity));

            String baseBody = "欢迎欣赏" + activity.anchor.getNickname() + ":" + shareUrl;
            WeixinShareHelper mWeixinShareAPI = new WeixinShareHelper(activity.mActivity, baseBody, baseBody, shareUrl);
            mWeixinShareAPI.register(true);
            WeiboShareHelper mWeiboShareAPI = new WeiboShareHelper(activity.mActivity, baseBody, shareUrl, baseBody, false);
            mWeiboShareAPI.register(false);
            ShareHelper mShareAPI = new ShareHelper(activity.mActivity, shareUrl, baseBody);
            activity.sharePopup.setShareApi(mWeiboShareAPI, mWeixinShareAPI, mShareAPI);
        }
        // Shown at the bottom center, anchored to the chat bar view.
        activity.sharePopup.showAtLocation((View) activity.findViewById(R.id.chat_ll),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
