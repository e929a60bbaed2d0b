/*
 * Reload button for the pay page: it reloads whatever page the activity's web view is showing.
 */
package com.sylera.ishow.ui;

import android.view.View;

class PayReloadClickListener implements View.OnClickListener {
    final PayWebViewActivity activity;

    PayReloadClickListener(PayWebViewActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        activity.webView.reload();
    }
}
