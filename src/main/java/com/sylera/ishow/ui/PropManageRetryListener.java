/*
 * Retry click in PropManageActivity: the loading view is put up before loadProps starts the
 * reload.
 */
package com.sylera.ishow.ui;

import android.view.View;

class PropManageRetryListener implements android.view.View.OnClickListener {
    final PropManageActivity activity;

    PropManageRetryListener(PropManageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showLoadView();
        activity.loadProps();
    }
}
