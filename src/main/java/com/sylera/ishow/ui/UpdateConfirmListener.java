/*
 * Confirm button of the normal update dialog. It saves the download address in preferences, starts
 * UpdateService and dismisses the dialog. Unlike the forced path, it leaves the activity running.
 */
package com.sylera.ishow.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.sylera.ishow.bean.Version;
import com.sylera.ishow.service.UpdateService;
import com.sylera.ishow.util.AppPreferences;

class UpdateConfirmListener implements
        DialogInterface.OnClickListener {

    final UpdateCheckHandler handler;
    private final Version version;
    
    UpdateConfirmListener(UpdateCheckHandler handler,Version version) {
        this.handler = handler;
        this.version = version;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppPreferences.getInstance(handler.activity).setDownloadUrl(version.getDownloadAddress());
        handler.activity.startService(new Intent(handler.activity, UpdateService.class));
        dialog.dismiss();
    }

}
