/*
 * Confirm button of the sign-result dialog. It starts the lottery web activity with plain
 * startActivity, so no result comes back to the fragment.
 */
package com.sylera.ishow.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.sylera.ishow.ui.LotteryWebActivity;

class LotteryClickListener implements DialogInterface.OnClickListener {

	final SignInFragment fragment;

	LotteryClickListener(SignInFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(fragment.context, LotteryWebActivity.class);
		fragment.startActivity(intent);
	}

}
