/*
 * Sends the typed nickname to HttpApi.requestUpdateNickname along with the fragment's request
 * client, user and handler, then closes the dialog; empty text sends nothing and leaves the dialog
 * open.
 */
package com.sylera.ishow.ui.fragment;

import android.view.View;
import android.widget.EditText;

import com.sylera.ishow.service.HttpApi;

class NicknameConfirmListener implements View.OnClickListener {
	final HomeFragment fragment;

	NicknameConfirmListener(HomeFragment homeFragment) {
		fragment = homeFragment;
	}

	@Override
	public void onClick(View v) {
		EditText editText = (EditText) fragment.nicknameDialog.getEditText();

		// Only exactly empty text is blocked, so text made only of spaces is still sent.
		if (!"".equals(editText.getText().toString())) {
			HttpApi.requestUpdateNickname(fragment.requestClient, fragment.user,
					editText.getText().toString(), fragment.handler);
			fragment.nicknameDialog.dismiss();
		}
	}
}
