/*
 * Calls WBShareActivity's shareManager.share() when run, so sharing can be started as a posted
 * task.
 */
package com.sylera.ishow.ui;

class WBShareRunnable implements Runnable {
    final WBShareActivity activity;

    WBShareRunnable(WBShareActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.shareManager.share();
    }
}
