/*
 * Starts the username-taken check in RegisterActivity when the name field loses focus.
 */
package com.sylera.ishow.ui;

import android.view.View;

import com.sylera.ishow.service.HttpApi;

class UsernameFocusListener implements android.view.View.OnFocusChangeListener {
    final RegisterActivity activity;

    UsernameFocusListener(RegisterActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The check runs only when focus leaves the field and the text is non-empty, so an empty
        // name sends no request. activity.codeHandler receives the reply.
        if (!hasFocus && !activity.userNameEdit.getText().toString().equals("")) {
            HttpApi.checkUserRegistered(activity.query, activity.userNameEdit.getText().toString(),
                    activity.codeHandler);
        }
    }
}
