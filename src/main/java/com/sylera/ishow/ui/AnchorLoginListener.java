/*
 * Login button of AnchorInfoActivity's login prompt. It starts LoginActivity for a result with
 * request code 1, so the login result returns to the activity under that code.
 */
package com.sylera.ishow.ui;

import android.content.DialogInterface;
import android.content.Intent;

class AnchorLoginListener implements DialogInterface.OnClickListener {
    final AnchorInfoActivity activity;

    AnchorLoginListener(AnchorInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 点击登录按钮跳转到登录页面
        activity.mActivity.startActivityForResult(new Intent(
                activity.mActivity, LoginActivity.class),
                1);
    }
}
