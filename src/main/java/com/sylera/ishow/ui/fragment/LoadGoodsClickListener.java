/*
 * Retry-view click handler. It calls loadGoods, which does nothing while a request is still
 * outstanding.
 */
package com.sylera.ishow.ui.fragment;

import android.view.View;

class LoadGoodsClickListener implements View.OnClickListener {
	final GoodsPointsFragment outerFragment;
	
	LoadGoodsClickListener(GoodsPointsFragment outerFragment) {
		this.outerFragment = outerFragment;
	}

	@Override
	public void onClick(View v) {
		outerFragment.loadGoods();
	}

}
