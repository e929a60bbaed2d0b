/*
 * Positive button of the sign-in fragment's login dialog. It opens the login screen with request
 * code 7, and the fragment's onActivityResult answers that code by reloading the sign page.
 */
package com.sylera.ishow.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.sylera.ishow.ui.LoginActivity;

class LoginClickListener implements DialogInterface.OnClickListener {

	final SignInFragment fragment;
	
	LoginClickListener(SignInFragment fragment){
		this.fragment=fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent loginIntent = new Intent(fragment.context, LoginActivity.class);
		fragment.startActivityForResult(loginIntent, 7);
	}

}
