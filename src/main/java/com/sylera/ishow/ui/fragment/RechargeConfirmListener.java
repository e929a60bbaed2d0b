/*
 * Confirm-button listener for VipShopFragment's recharge prompt that hands the click to
 * openRechargePage, which starts the payment page with request code 5.
 */
package com.sylera.ishow.ui.fragment;

import android.content.DialogInterface;

class RechargeConfirmListener implements DialogInterface.OnClickListener {
    private final VipShopFragment owner;

    RechargeConfirmListener(VipShopFragment vipShopFragment) {
        this.owner = vipShopFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.owner.openRechargePage();
    }
}
