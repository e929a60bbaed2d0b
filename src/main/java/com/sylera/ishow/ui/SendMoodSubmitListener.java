/*
 * Submit click in SendMoodActivity: checkUpdate is called first, and the face keyboard is hidden
 * after it.
 */
package com.sylera.ishow.ui;

import android.view.View;

class SendMoodSubmitListener implements View.OnClickListener {
    final SendMoodActivity activity;

    SendMoodSubmitListener(SendMoodActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.checkUpdate();
        activity.hideFaceKeyboard();
    }
}
