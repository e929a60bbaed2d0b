/*
 * Starts the activity's hide animation when the search field gains focus; losing focus does
 * nothing.
 */
package com.sylera.ishow.ui;

import android.view.View;

class SearchFocusChangeListener implements View.OnFocusChangeListener {

    final MainActivity activity;

    SearchFocusChangeListener(MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.startHideAnimation();
        }
    }
}
