/*
 * Handles any message, whatever its what code: it shows the string payload as a toast, empties the
 * history adapter, refreshes the list and shows the no-data view.
 */
package com.sylera.ishow.ui;

import android.os.Handler;
import android.os.Message;

import com.sylera.ishow.util.ToastUtils;

class MyHistoryErrorHandler extends Handler{
    
    final MyHistoryActivity activity;

    MyHistoryErrorHandler(MyHistoryActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        // obj must be a String or null; any other type throws ClassCastException.
        String json = (String) msg.obj;
        ToastUtils.showToast(activity, json);
        activity.adapter.clear();
        activity.adapter.notifyDataSetChanged();
        activity.showNoDataView();
    }
    
}
