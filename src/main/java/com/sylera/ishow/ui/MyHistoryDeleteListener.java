/*
 * Dialog confirm button that calls requestAnchorAction5 with the user's hex id and sends the
 * result to the activity's clearHandler.
 */
package com.sylera.ishow.ui;

import android.content.DialogInterface;

import com.sylera.ishow.service.HttpApi;

class MyHistoryDeleteListener implements DialogInterface.OnClickListener{
    final MyHistoryActivity activity;

    MyHistoryDeleteListener(MyHistoryActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        HttpApi.requestAnchorAction5(activity.aQuery, activity.user.getUser_hex(), activity.clearHandler);
    }
}
