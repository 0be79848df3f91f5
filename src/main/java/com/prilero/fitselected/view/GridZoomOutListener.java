/*
 * Redraws the grid layout once a zoom-out animation finishes, whichever item it belonged to.
 */
package com.prilero.fitselected.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * 缩回结束后重绘。
 */
class GridZoomOutListener extends AnimatorListenerAdapter {
    private final WukongGridLayout layout;

    GridZoomOutListener(WukongGridLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        layout.invalidate();
    }
}
