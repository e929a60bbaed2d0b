/*
 * When the watched view loses focus and a user name is typed, loads the verification image. The
 * request is made only while validCodeImage has no drawable, so later focus changes do not fetch
 * it again.
 */
package com.sylera.ishow.ui;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.sylera.ishow.service.HttpApi;

class LoginPasswordFocusListener implements View.OnFocusChangeListener {

	final LoginActivity activity;

	LoginPasswordFocusListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		String username = activity.userNameView.getText().toString();
		if (!hasFocus && !TextUtils.isEmpty(username)) {
			Drawable drawable = activity.validCodeImage.getDrawable();
			if (drawable == null) HttpApi.loadImageWithHandler(activity.httpClient, username, activity.validCodeImage,
					activity.qqHandler);
		}
	}
}
