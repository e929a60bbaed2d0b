/*
 * Opens the live room of the anchor behind a tapped row in SendRecordActivity's pull-to-refresh
 * list.
 */
package com.sylera.ishow.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sylera.ishow.bean.SendRecord;

class SendRecordItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final SendRecordActivity activity;

    SendRecordItemClickListener(SendRecordActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListView listView = activity.listView.getRefreshableView();
        // The raw position is used on the inner ListView's adapter. When headers exist, that
        // adapter is a wrapper whose positions include them, matching the position passed in.
        Object object = listView.getAdapter().getItem(position);
        // Every item must be a SendRecord; anything else throws ClassCastException.
        SendRecord record = (SendRecord) object;
        Intent intent = new Intent(activity, LiveRoomActivity.class);
        // The anchor goes to LiveRoomActivity under the key "anchor".
        intent.putExtra("anchor", record.getAnchor());
        activity.startActivity(intent);
    }
}
