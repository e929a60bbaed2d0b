package com.sylera.ishow.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Editing the user name hides the "name taken" hint; the name is checked again when the field
 * loses focus.
 */
class UserNameTextWatcher implements TextWatcher {
    final RegisterActivity activity;

    UserNameTextWatcher(RegisterActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.userNameExistView.setVisibility(View.GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
