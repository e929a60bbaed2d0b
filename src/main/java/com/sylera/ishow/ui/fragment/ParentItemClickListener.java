/*
 * Receives item clicks on behalf of an AnchorInfoFragment. onItemClick takes no action, so tapping
 * a row changes nothing.
 */
package com.sylera.ishow.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

class ParentItemClickListener implements AdapterView.OnItemClickListener {
	final AnchorInfoFragment parentFragment;
	
	ParentItemClickListener(AnchorInfoFragment parentFragment) {
		this.parentFragment  = parentFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
	}

}
