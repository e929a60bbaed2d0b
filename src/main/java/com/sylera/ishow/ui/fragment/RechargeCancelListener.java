/*
 * Cancel-button listener for VipShopFragment's recharge prompt; a click simply dismisses the
 * dialog it came from.
 */
package com.sylera.ishow.ui.fragment;

import android.content.DialogInterface;

class RechargeCancelListener implements DialogInterface.OnClickListener {
    private final VipShopFragment owner;

    RechargeCancelListener(VipShopFragment vipShopFragment) {
        this.owner = vipShopFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
