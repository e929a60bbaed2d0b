/*
 * Click listener that closes the dialog it was built with when its view is tapped, leaving the
 * room untouched.
 */
package com.sylera.ishow.ui.fragment;

import android.view.View;

import com.sylera.ishow.view.DialogOf56;

class DialogDismissListener implements View.OnClickListener{

	final LiveVideoFragment room;
	private final DialogOf56 dialog;
	
	DialogDismissListener(LiveVideoFragment room,DialogOf56 dialog){
		this.room=room;
		this.dialog=dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
