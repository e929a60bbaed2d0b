/*
 * Confirm button of the forced-update dialog. It saves the version's download address in app
 * preferences, starts UpdateService and then finishes the activity.
 */
package com.sylera.ishow.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.sylera.ishow.bean.Version;
import com.sylera.ishow.service.UpdateService;
import com.sylera.ishow.util.AppPreferences;

class ForcedUpdateConfirmListener implements DialogInterface.OnClickListener{

    private final Version version;
    final UpdateCheckHandler handler;
    
    ForcedUpdateConfirmListener(UpdateCheckHandler handler,Version version) {
        this.handler = handler;
        this.version = version;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The address is written to preferences before the service starts; the intent below
        // carries no extras, so preferences are the only place the address is passed here.
        AppPreferences.getInstance(handler.activity).setDownloadUrl(version.getDownloadAddress());
        handler.activity.startService(new Intent(handler.activity, UpdateService.class));
        handler.activity.finish();
    }
    

}
