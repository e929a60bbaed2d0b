/*
 * Watches the mood text in SendMoodActivity and locks the input once a change is too long.
 */
package com.sylera.ishow.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.sylera.ishow.util.ToastUtils;

class MoodTextWatcher implements TextWatcher {
    final SendMoodActivity activity;

    MoodTextWatcher(SendMoodActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // count is the number of characters this single change inserted, not the total length. For
        // example, pasting 150 characters trips the check, while typing one character at a time
        // gives count 1 each time. When it trips, sending becomes true and the field is disabled.
        // A later change under 140 re-enables the field but leaves sending true.
        if (count >= 140) {
            ToastUtils.showToast(activity, "超出140个字符");
            activity.sending = true;
            activity.moodEdit.setEnabled(false);
            return;
        }
        activity.moodEdit.setEnabled(true);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
