/*
 * Click handler for an award dialog: it opens AdsWebViewActivity with the award's title and URL as
 * extras, started from the ChatManager's context, and then closes the dialog.
 */
package com.sylera.ishow.Chat;

import android.content.Intent;
import android.view.View;

import com.sylera.ishow.bean.Award;
import com.sylera.ishow.ui.AdsWebViewActivity;
import com.sylera.ishow.view.DialogOf56;

class AwardClickListener implements View.OnClickListener {
    final ChatManager owner;
    private final Award award;
    private final DialogOf56 dialog;

    AwardClickListener(ChatManager chatManager, Award award, DialogOf56 dialog) {
        owner = chatManager;
        this.award = award;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner.context, AdsWebViewActivity.class);
        intent.putExtra("titleName", award.getTitle());
        intent.putExtra("url", award.getUrl());
        owner.context.startActivity(intent);
        // Dismissal comes after startActivity, so the dialog closes only once the web page launch
        // has been requested.
        dialog.dismiss();
    }
}
