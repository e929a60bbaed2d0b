/*
 * Retry tap handler for NearbyAnchorFragment: with a network it shows the loading view and reloads
 * from page 1, and without one it only shows a toast.
 */
package com.sylera.ishow.ui.fragment;

import android.view.View;

import com.sylera.ishow.util.ToastUtils;

class NearbyRetryListener implements View.OnClickListener {
    final NearbyAnchorFragment owner;

    NearbyRetryListener(NearbyAnchorFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        if(this.owner.isNetworkAvailable()) {
            this.owner.showLoading();
            this.owner.refreshAnchors();
        } else {
            ToastUtils.showToast(this.owner.activity, "网络异常!");
        }

    }
}
