/*
 * Receives item clicks from the anchor comment list. onItemClick takes no action, so tapping a
 * comment row changes nothing.
 */
package com.sylera.ishow.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

class AnchorCommentItemClickListener implements AdapterView.OnItemClickListener {
	final AnchorCommentFragment2 outerFragment;
	
	AnchorCommentItemClickListener(AnchorCommentFragment2 outerFragment) {
		this.outerFragment = outerFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

}
