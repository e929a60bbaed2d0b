/*
 * Dialog item handler for buying VIP for a given user id. Without a logged-in user it opens
 * MainActivity's login dialog or calls LiveRoomActivity's onFollowClicked instead of buying.
 * Otherwise item 0, 1, 2 or 3 requests a duration of 1, 3, 6 or 12, with request code 0 and the
 * VipShopFragment as result callback.
 */
package com.sylera.ishow.ui.fragment;

import android.content.DialogInterface;

import com.sylera.ishow.service.HttpApi;
import com.sylera.ishow.ui.LiveRoomActivity;
import com.sylera.ishow.ui.MainActivity;

class PurchaseDurationListener implements android.content.DialogInterface.OnClickListener {
    final VipShopFragment owner;
    private final String userId;

    PurchaseDurationListener(VipShopFragment fragment, String userId) {
        this.owner = fragment;
        this.userId = userId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(this.owner.app.getCurrentUser() == null) {
            // Any host other than MainActivity is cast to LiveRoomActivity, so the dialog must be
            // shown from one of those two.
            if(this.owner.activity instanceof MainActivity) {
                ((MainActivity)this.owner.activity).showLoginDialog(6);
            } else {
                ((LiveRoomActivity)this.owner.activity).onFollowClicked();
            }
        } else {
            // Any other item index sends no request.
            switch(which) {
                case 0:
                    HttpApi.requestBuyVip(this.owner.requestClient, 0, this.userId, 1, this.owner);
                    break;
                case 1:
                    HttpApi.requestBuyVip(this.owner.requestClient, 0, this.userId, 3, this.owner);
                    break;
                case 2:
                    HttpApi.requestBuyVip(this.owner.requestClient, 0, this.userId, 6, this.owner);
                    break;
                case 3:
                    HttpApi.requestBuyVip(this.owner.requestClient, 0, this.userId, 12, this.owner);
            }
        }

    }
}
