/*
 * Posted by SignInJsInterface.gotoLogin so that SignInActivity.showLoginDialog runs on the main
 * thread.
 */
package com.sylera.ishow.ui;

class ShowLoginRunnable implements Runnable {
    final SignInJsInterface jsInterface;

    ShowLoginRunnable(SignInJsInterface jsInterface) {
        super();
        this.jsInterface = jsInterface;
    }

    @Override
    public void run() {
        jsInterface.activity.showLoginDialog();
    }
}
