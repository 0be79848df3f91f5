/*
 * Redraws the horizontal layout once a zoom-out animation finishes, whichever item it belonged to.
 */
package com.prilero.fitselected.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 缩回结束后重绘。
 */
class LinearZoomOutListener extends AnimatorListenerAdapter {
    private final WukongHorizontalLinearLayout layout;

    LinearZoomOutListener(WukongHorizontalLinearLayout layout, View view) {
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        layout.invalidate();
    }
}
