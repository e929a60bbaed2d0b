/*
 * Handles a version-check result posted as message 0. After dismissing the loading indicator, it
 * asks the activity whether an update is needed and, if one is, shows one of two dialogs. A forced
 * update allows only updating or leaving; otherwise a normal prompt appears only when showNotice
 * is 1.
 */
package com.sylera.ishow.ui;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.sylera.ishow.bean.Version;

class UpdateCheckHandler extends Handler {

    final MainActivity activity;

    UpdateCheckHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            final Version version = (Version) msg.obj;
            // The loading indicator is dismissed before the check, so it closes even when no
            // update is needed.
            activity.dismissLoading();
                    
            if (!activity.isUpdateRequired(version)) {
                return;
            } else {
                /**
                 * 强制升级 直接退出应用
                 */
                if (version.getForced() == 1) {
                    // Forced takes priority over showNotice: with forced equal to 1, the notice
                    // flag is never read. setCancelable(false) blocks the back key, and
                    // setCanceledOnTouchOutside(false) on the shown dialog blocks taps outside it,
                    // so only the two buttons close it.
                    new AlertDialog.Builder(activity)
                            .setCancelable(false)
                            .setTitle("更新提示")
                            .setMessage("发现新版本，需要更新后才能使用\n" + version.getDescriptions())
                            .setPositiveButton("确定",new ForcedUpdateConfirmListener(this,version))
                            .setNegativeButton("离开", new ForcedUpdateExitListener(this)).show()
                            .setCanceledOnTouchOutside(false);
                    /**
                     * 普通升级
                     */
                } else if (version.getShowNotice() == 1) {
                    // Reached only when forced is not 1 and showNotice is 1. When neither flag is
                    // 1, for example both are 0, no dialog appears.
                    new AlertDialog.Builder(activity).setTitle("更新提示")
                            .setMessage("发现新版本，是否进行更新?\n" + version.getDescriptions())
                            .setPositiveButton("确定", new UpdateConfirmListener(this,version))
                            .setNegativeButton("取消", new UpdateCancelListener(this)).show();
                }
            }
            break;
        }
    }
    

}
