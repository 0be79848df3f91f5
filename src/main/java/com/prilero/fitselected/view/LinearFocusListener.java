/*
 * Relays focus changes from any item to its WukongHorizontalLinearLayout; the view comes with each
 * call, so one instance can serve every item.
 */
package com.prilero.fitselected.view;

import android.view.View;

/**
 * 获得焦点的item放大，失去焦点的缩回。
 */
class LinearFocusListener implements View.OnFocusChangeListener {
    private final WukongHorizontalLinearLayout layout;

    LinearFocusListener(WukongHorizontalLinearLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            layout.zoomIn(view);
        } else {
            layout.zoomOut(view);
        }
    }
}
