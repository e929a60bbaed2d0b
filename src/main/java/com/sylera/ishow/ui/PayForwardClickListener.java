/*
 * Forward button for the pay page: it moves the activity's web view one entry forward in its
 * history.
 */
package com.sylera.ishow.ui;

import android.view.View;

class PayForwardClickListener implements View.OnClickListener {
    final PayWebViewActivity activity;

    PayForwardClickListener(PayWebViewActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        activity.webView.goForward();
    }

}
