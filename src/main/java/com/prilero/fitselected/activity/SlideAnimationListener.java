/*
 * Hides the recommendation panel once its slide-out animation ends; the start and repeat callbacks
 * do nothing.
 */
package com.prilero.fitselected.activity;

import android.view.View;
import android.view.animation.Animation;

/** Hides the recommendation panel once it has slid out. */
class SlideAnimationListener implements Animation.AnimationListener {
    private final PlayerActivity activity;

    SlideAnimationListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Detaching the animation before hiding the panel ensures the GONE visibility takes effect
        // on screen instead of the animated frame.
        activity.goodsRecmd.clearAnimation();
        activity.goodsRecmd.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
