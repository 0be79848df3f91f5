/*
 * Bound to one item and its grid, so when a zoom-in ends it clears the layout's zoomed flag only
 * if that same item still holds focus, then always redraws.
 */
package com.prilero.fitselected.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 放大结束后，item仍有焦点时绘制焦点框。
 */
class GridZoomInListener extends AnimatorListenerAdapter {
    private final WukongGridLayout layout;
    private final View view;

    GridZoomInListener(WukongGridLayout layout, View view) {
        this.layout = layout;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (view == layout.getFocusedChild()) {
            layout.zoomed = false;
        }
        layout.invalidate();
    }
}
