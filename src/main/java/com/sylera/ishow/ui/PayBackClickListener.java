/*
 * Back button for the pay page: it moves the activity's web view one entry back in its history.
 */
package com.sylera.ishow.ui;

import android.view.View;

class PayBackClickListener implements View.OnClickListener {
    final PayWebViewActivity activity;

    PayBackClickListener(PayWebViewActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        activity.webView.goBack();
    }

}
