/*
 * Button listener for the alert built by AlertMessageRunnable. It reaches the pay web view through
 * the runnable and its bridge and moves it back one page.
 */
package com.sylera.ishow.ui;

import android.content.DialogInterface;

class DialogBackClickListener implements android.content.DialogInterface.OnClickListener {
    final AlertMessageRunnable alertRunnable;

    DialogBackClickListener(AlertMessageRunnable alertRunnable) {
        super();
        this.alertRunnable = alertRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With no back history, the click leaves the page unchanged.
        if (alertRunnable.jsInterface.activity.webView.canGoBack()) {
            alertRunnable.jsInterface.activity.webView.goBack();
        }
    }
}
