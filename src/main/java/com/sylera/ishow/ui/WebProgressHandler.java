/*
 * Shows or hides WebActivity's progress dialog: what 0 shows it and what 1 hides it.
 */
package com.sylera.ishow.ui;

import android.os.Handler;
import android.os.Message;

class WebProgressHandler extends Handler {
    final WebActivity activity;

    WebProgressHandler(WebActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The interrupted check looks at the thread running handleMessage. If that thread is
        // interrupted, the dialog is left as it is.
        if (!Thread.currentThread().isInterrupted()) {
            switch (msg.what) {
                case 0:
                    activity.progressDialog.show();
                    break;
                case 1:
                    // hide keeps the dialog object, so a later what 0 can show it again.
                    activity.progressDialog.hide();
                    break;
            }
        }
        super.handleMessage(msg);
    }
}
