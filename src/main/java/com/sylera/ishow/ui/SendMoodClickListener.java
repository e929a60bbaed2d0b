/*
 * Sends every click to SendMoodActivity.onGiftClicked and does not look at which view was clicked.
 */
package com.sylera.ishow.ui;

import android.view.View;

class SendMoodClickListener implements View.OnClickListener {
    final SendMoodActivity activity;

    SendMoodClickListener(SendMoodActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onGiftClicked();
    }
}
