/*
 * Receives the version-check reply for a BaseFragmentActivity and decides which update dialog to
 * show. Forced versions get an uncancelable dialog whose two buttons are ForceUpdateListener and
 * ForceExitListener, and each of them finishes the activity. Versions with showNotice 1 get an
 * optional dialog whose buttons are OptionalUpdateListener and UpdateCancelListener2. Message
 * codes other than 0 are ignored.
 */
package com.sylera.ishow.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.sylera.ishow.bean.Version;

/**
 * 检查版本更新处理器
 */
@SuppressLint("HandlerLeak")
class VersionCheckHandler extends Handler {

    final BaseFragmentActivity activity;

    VersionCheckHandler(BaseFragmentActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Version version = (Version) msg.obj;
                // msg.obj must be a Version for what 0. Versions that isUpdateRequired rejects
                // show nothing.
                if (activity.isUpdateRequired(version)) { // 是否需要更新
                    if (version.getForced() == 1) {// 强制更新
                        // setCancelable(false) blocks the back key and outside touches, so the
                        // only ways out are the two buttons.
                        new AlertDialog.Builder(activity.aQuery.getContext()).setTitle("提示")
                                .setCancelable(false).setMessage("发现新版本，需要更新后才能使用")
                                .setPositiveButton("确定", new ForceUpdateListener(this, version))
                                .setNegativeButton("离开", new ForceExitListener(this)).show();
                    } else if (version.getShowNotice() == 1) {// 是否更新
                        // This runs only when forced is not 1 and showNotice is 1. If neither
                        // holds, a required update shows no dialog.
                        new AlertDialog.Builder(activity.aQuery.getContext()).setTitle("提示")
                                .setMessage("发现新版本，是否进行更新?")
                                .setPositiveButton("确定", new OptionalUpdateListener(this, version))
                                .setNegativeButton("取消", new UpdateCancelListener2(this)).show();
                    }
                }
                break;
        }
    }
}
