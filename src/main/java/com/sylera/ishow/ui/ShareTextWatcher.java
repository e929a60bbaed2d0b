package com.sylera.ishow.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows how many of the 140 characters of the share text are left.
 */
class ShareTextWatcher implements TextWatcher {
    final LiveShowShareActivity activity;

    ShareTextWatcher(LiveShowShareActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Goes negative once the text is longer than 140 characters.
        activity.wordsCountView.setText(String.valueOf(140 - s.length()));
    }
}
