/*
 * Passes the clicked view's tag to GiftRankFragment.selectType as the rank type index.
 */
package com.sylera.ishow.ui.fragment;

import android.view.View;

class ListTagClickListener implements View.OnClickListener {
    private final GiftRankFragment owner;

    ListTagClickListener(GiftRankFragment giftRankFragment) {
        this.owner = giftRankFragment;
    }

    @Override
    public void onClick(View view) {
        // The tag must be a non-null Integer, or the cast and unboxing throw.
        this.owner.selectType(((Integer) view.getTag()).intValue());
    }
}
