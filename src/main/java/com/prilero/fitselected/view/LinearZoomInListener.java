/*
 * Bound to one item and its horizontal layout, so when a zoom-in ends it clears the layout's
 * zoomed flag only if that item still holds focus, then always redraws.
 */
package com.prilero.fitselected.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 放大结束后，item仍有焦点时绘制焦点框。
 */
class LinearZoomInListener extends AnimatorListenerAdapter {
    private final WukongHorizontalLinearLayout layout;
    private final View view;

    LinearZoomInListener(WukongHorizontalLinearLayout layout, View view) {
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
