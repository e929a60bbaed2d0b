/*
 * Update button of the optional-update dialog. It stores the new version's download address in
 * preferences and starts UpdateService, just as ForceUpdateListener does.
 */
package com.sylera.ishow.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.sylera.ishow.bean.Version;
import com.sylera.ishow.service.UpdateService;
import com.sylera.ishow.util.AppPreferences;

class OptionalUpdateListener implements DialogInterface.OnClickListener {
    final VersionCheckHandler updateHandler;

    private final Version version;

    OptionalUpdateListener(VersionCheckHandler updateHandler,
            Version version) {
        super();
        this.updateHandler = updateHandler;
        this.version = version;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppPreferences.getInstance(updateHandler.activity.aQuery.getContext())
                .setDownloadUrl(version.getDownloadAddress());
        updateHandler.activity.startService(new Intent(
                updateHandler.activity.aQuery.getContext(), UpdateService.class));
        // Unlike the forced path, the activity stays open and only the dialog is dismissed, so the
        // app keeps running while UpdateService works.
        dialog.dismiss();
    }
}
