/*
 * Click handler whose only effect is dismissing the dialog it was built with.
 */
package com.sylera.ishow.Chat;

import android.view.View;

import com.sylera.ishow.view.DialogOf56;

class DismissClickListener implements View.OnClickListener {
    final ChatManager owner;
    private final DialogOf56 dialog;

    DismissClickListener(ChatManager chatManager, DialogOf56 dialog) {
        owner = chatManager;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
