/*
 * Switches the header into search mode. When the header animation starts, it shows search, starts
 * the stored menu animation and shows the cancel text. When it ends, it hides the menu and logo,
 * clears both animations and focuses the search box.
 */
package com.sylera.ishow.ui;

import android.view.View;
import android.view.animation.Animation;

class SearchCollapseAnimationListener implements Animation.AnimationListener {
    final MainActivity activity;
    private final Animation animation;
    
    SearchCollapseAnimationListener(MainActivity activity, Animation animation) {
        this.activity = activity;
        this.animation = animation;
    }
    
    @Override
    public void onAnimationStart(Animation animation) {
        activity.showSearch();
        // This uses the animation given to the constructor, not the one passed into this callback.
        activity.menuLayout.startAnimation(this.animation);
        activity.cancelText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.menuLayout.setVisibility(View.GONE);
        activity.logoLayout.setVisibility(View.GONE);
        activity.headerLayout.clearAnimation();
        activity.menuLayout.clearAnimation();
        activity.searchEditText.requestFocus();
    }
}
