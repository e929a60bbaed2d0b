/*
 * Leave button of the forced-update dialog. It finishes the activity behind the AQuery context, so
 * the screen cannot be used without updating.
 */
package com.sylera.ishow.ui;

import android.app.Activity;
import android.content.DialogInterface;

class ForceExitListener implements DialogInterface.OnClickListener {

    final VersionCheckHandler updateHandler;

    ForceExitListener(VersionCheckHandler updateHandler) {
        super();
        this.updateHandler = updateHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((Activity) updateHandler.activity.aQuery.getContext()).finish();
    }
}
