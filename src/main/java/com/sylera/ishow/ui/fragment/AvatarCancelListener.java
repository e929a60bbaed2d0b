/*
 * Closes the avatar source dialog when its cancel button is pressed.
 */
package com.sylera.ishow.ui.fragment;

import android.content.DialogInterface;

class AvatarCancelListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
