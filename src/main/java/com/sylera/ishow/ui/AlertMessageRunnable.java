/*
 * Posted to the main handler by PayJsInterface.alertOnAndroid for non-zero types. It shows the
 * message in a dialog whose button makes DialogBackClickListener step the pay web view back.
 */
package com.sylera.ishow.ui;

import com.sylera.ishow.util.DialogUtils;

class AlertMessageRunnable implements Runnable {
    final PayJsInterface jsInterface;

    private final String message;

    AlertMessageRunnable(PayJsInterface jsInterface, String message) {
        super();
        this.jsInterface = jsInterface;
        this.message = message;
    }

    @Override
    public void run() {
        DialogUtils.showMessageWithListener(jsInterface.activity.mActivity, message, new DialogBackClickListener(this));
    }
}
