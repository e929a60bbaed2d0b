/*
 * Item-click listener tied to an AnchorInfoActivity; it keeps the activity reference but takes no
 * action on any list item click.
 */
package com.sylera.ishow.ui;

import android.view.View;
import android.widget.AdapterView;

class AnchorInfoItemClickListener implements AdapterView.OnItemClickListener {

	final AnchorInfoActivity activity;

	AnchorInfoItemClickListener(AnchorInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

}
