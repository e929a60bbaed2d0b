/*
 * Retry tap handler that shows PropFragment's loading view and requests its props again, without
 * checking connectivity.
 */
package com.sylera.ishow.ui.fragment;

import android.view.View;

class PropRetryListener implements View.OnClickListener {
    final PropFragment owner;

    PropRetryListener(PropFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        this.owner.showLoading();
        this.owner.loadData();
    }
}
