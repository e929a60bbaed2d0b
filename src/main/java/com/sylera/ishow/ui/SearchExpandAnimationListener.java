/*
 * Leaves search mode. When the animation starts, it restores the logo and menu, starts the stored
 * menu animation, hides the cancel controls and the keyboard, and empties and unfocuses the search
 * box. When it ends, it clears the animations and clicks the current tab so its data reloads.
 */
package com.sylera.ishow.ui;

import android.view.View;
import android.view.animation.Animation;

class SearchExpandAnimationListener implements Animation.AnimationListener {

    final MainActivity activity;
    
    private final Animation animation;
    
    SearchExpandAnimationListener(MainActivity activity, Animation animation) {
        this.activity = activity;
        this.animation = animation;
    }
    
    @Override
    public void onAnimationStart(Animation animation) {
        activity.logoLayout.setVisibility(View.VISIBLE);
        activity.menuLayout.setVisibility(View.VISIBLE);
        // This starts the animation stored at construction, not the one this callback receives.
        activity.menuLayout.startAnimation(this.animation);
        activity.cancelText.setVisibility(View.GONE);
        activity.cancelButton.setVisibility(View.GONE);
        activity.hideKeyboard(activity, activity.searchEditText);
        activity.searchEditText.setText("");
        activity.searchEditText.clearFocus();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.menuLayout.clearAnimation();
        activity.headerLayout.clearAnimation();
        
        // Shake-find is shown only for a tab whose tag is exactly "shakeFind", and before the
        // click below.
        if (activity.selectedTab != null && "shakeFind".equals(activity.selectedTab.getTag())) {
            activity.showShakeFind();
        }
        
        /**
         * 刷新当前查询的数据
         */
        if (activity.selectedTab != null) {
            // If no tab is selected, the last button is clicked instead; if neither exists,
            // nothing is refreshed.
            activity.selectedTab.performClick();
        } else if (activity.lastButton != null) {
            activity.lastButton.performClick();
        }
    }
}
