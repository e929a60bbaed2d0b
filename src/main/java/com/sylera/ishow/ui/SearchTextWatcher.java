/*
 * Runs a search after each edit of the search box. It reads the text from the box itself rather
 * than from the Editable passed in.
 */
package com.sylera.ishow.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
    
    final MainActivity activity;
    
    SearchTextWatcher(MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void afterTextChanged(Editable s) {
        // Until the search fragment exists, edits are ignored completely, including the visibility
        // changes.
        if (activity.searchFragment != null) {
            String key = activity.searchEditText.getText().toString().trim();
            // The key is trimmed, so " abc " searches for "abc". A key of only spaces counts as
            // empty: no search runs, and the cancel button and logo are hidden.
            if (!key.equals("")) {
                activity.searchFragment.search(key);
                activity.cancelButton.setVisibility(View.VISIBLE);
            } else {
                activity.cancelButton.setVisibility(View.GONE);
                activity.logoLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
