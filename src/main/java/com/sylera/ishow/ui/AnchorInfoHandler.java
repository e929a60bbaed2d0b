/*
 * Handles message 0, which carries a loaded Anchor: it stores the anchor on the activity, marks it
 * loaded and shows it, then requests that anchor's events for the activity's current page, a
 * request that needs the stored anchor.
 */
package com.sylera.ishow.ui;

import android.os.Handler;
import android.os.Message;

import com.sylera.ishow.bean.Anchor;
import com.sylera.ishow.service.HttpApi;

class AnchorInfoHandler extends Handler{
    final AnchorInfoActivity activity;

    AnchorInfoHandler(AnchorInfoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            activity.anchor = (Anchor) msg.obj;
            activity.loaded = true;
            activity.showAnchor(activity.anchor);
            HttpApi.requestAnchorEvents(activity.aQuery, activity.anchor, activity.page, activity);
            break;
        }
    }
}
