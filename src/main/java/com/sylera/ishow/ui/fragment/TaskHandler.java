/*
 * Handler for TaskFragment: a message with what 37 carries a task list in obj. That list is
 * regrouped into the fragment's groups and redrawn through the static taskAdapter; other messages
 * are ignored.
 */
package com.sylera.ishow.ui.fragment;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class TaskHandler extends Handler {
    private final TaskFragment owner;

    TaskHandler(TaskFragment taskFragment) {
        this.owner = taskFragment;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 37:
                this.owner.buildTaskGroups((List) message.obj);
                // Assumes taskAdapter was set by a successful load.
                TaskFragment.taskAdapter.notifyDataSetChanged();
                return;
            default:
                return;
        }
    }
}
