/*
 * Posted by SignInJsInterface.alertOnAndroid. On the main thread it strips HTML from the page's
 * message and shows the result with SignInActivity.showDialog.
 */
package com.sylera.ishow.ui;

import com.sylera.ishow.util.UiUtils;

class ShowDialogRunnable implements Runnable {
    final SignInJsInterface jsInterface;
    private final String message;

    ShowDialogRunnable(SignInJsInterface jsInterface, String message) {
        super();
        this.jsInterface = jsInterface;
        this.message = message;
    }

    @Override
    public void run() {
        jsInterface.activity.showDialog(UiUtils.stripHtml(message));
    }
}
