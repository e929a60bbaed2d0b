/*
 * Update button of the forced-update dialog. It stores the new version's download address in
 * preferences, starts UpdateService and then finishes the current activity, so the old version
 * stops being usable.
 */
package com.sylera.ishow.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.sylera.ishow.bean.Version;
import com.sylera.ishow.service.UpdateService;
import com.sylera.ishow.util.AppPreferences;

class ForceUpdateListener implements DialogInterface.OnClickListener {
    final VersionCheckHandler updateHandler;
    private final Version version;

    ForceUpdateListener(VersionCheckHandler updateHandler, Version version) {
        super();
        this.updateHandler = updateHandler;
        this.version = version;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The Intent below carries no extras, so the address is written to preferences first,
        // before the service is started.
        AppPreferences.getInstance(updateHandler.activity.aQuery.getContext()).setDownloadUrl(
                version.getDownloadAddress());
        updateHandler.activity.startService(new Intent(updateHandler.activity.aQuery.getContext(),
                UpdateService.class));
        ((Activity) updateHandler.activity.aQuery.getContext()).finish();
    }
}
