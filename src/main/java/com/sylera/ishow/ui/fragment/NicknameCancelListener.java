/*
 * Closes whichever nickname dialog the fragment's field holds at click time, without sending
 * anything.
 */
package com.sylera.ishow.ui.fragment;

import android.view.View;

class NicknameCancelListener implements View.OnClickListener {
	final HomeFragment fragment;

	NicknameCancelListener(HomeFragment homeFragment) {
		fragment = homeFragment;
	}

	@Override
	public void onClick(View v) {
		fragment.nicknameDialog.dismiss();
	}
}
