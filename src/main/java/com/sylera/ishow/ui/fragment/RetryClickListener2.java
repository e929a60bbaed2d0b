/*
 * Retry-view listener that asks TaskFragment to request its task list again; requestTasks ignores
 * it while a load is pending.
 */
package com.sylera.ishow.ui.fragment;

import android.view.View;

class RetryClickListener2 implements View.OnClickListener {
    private final TaskFragment owner;

    RetryClickListener2(TaskFragment taskFragment) {
        this.owner = taskFragment;
    }

    @Override
    public void onClick(View view) {
        this.owner.requestTasks();
    }
}
