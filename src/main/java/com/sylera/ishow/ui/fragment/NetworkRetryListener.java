/*
 * Click handler for AnchorListFragment's retry layout. When online it shows loading and restarts
 * from page 1 through registerConnReceiver; otherwise it only shows a network error toast.
 */
package com.sylera.ishow.ui.fragment;

import android.view.View;

import com.sylera.ishow.util.ToastUtils;

class NetworkRetryListener implements View.OnClickListener {
	final AnchorListFragment anchorFragment;
	
	NetworkRetryListener(AnchorListFragment anchorFragment) {
		this.anchorFragment = anchorFragment;
	}
	
	@Override
	public void onClick(View view) {
		if (anchorFragment.isNetworkAvailable()) {
			anchorFragment.showLoading();
			anchorFragment.registerConnReceiver();
		} else {
			ToastUtils.showToast(anchorFragment.activity, "网络异常!");
		}
	}
}
