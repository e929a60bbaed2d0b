/*
 * Click handler for CommentFragment's text input: if the expression panel is VISIBLE (0), it sets
 * it to GONE (8).
 */
package com.sylera.ishow.ui.fragment;

import android.view.View;

class ExpressionHideListener implements View.OnClickListener {
    final CommentFragment owner;

    ExpressionHideListener(CommentFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        if(this.owner.expressionPanel.getVisibility() == 0) {
            this.owner.expressionPanel.setVisibility(8);
        }

    }
}
