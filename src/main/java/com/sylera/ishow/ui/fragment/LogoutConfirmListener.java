/*
 * Runs the fragment's full logout sequence when the confirmation dialog reports a click, whatever
 * the button index.
 */
package com.sylera.ishow.ui.fragment;

import android.content.DialogInterface;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
	final HomeFragment fragment;

	LogoutConfirmListener(HomeFragment homeFragment) {
		fragment = homeFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.logout();
	}
}
