/*
 * Retry tap for RecommendFragment. When the network is available it calls showLoading and reload;
 * otherwise it only shows a network-error toast.
 */
package com.sylera.ishow.ui.fragment;

import android.view.View;
import android.view.View.OnClickListener;

import com.sylera.ishow.util.ToastUtils;

class RetryClickListener implements OnClickListener {

	final RecommendFragment fragment;

	RetryClickListener(RecommendFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		if (fragment.isNetworkAvailable()) {
			fragment.showLoading();
			fragment.reload();
		} else {
			ToastUtils.showToast(fragment.activity, "网络异常!");
		}
	}
}
