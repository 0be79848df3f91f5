package com.prilero.fitselected.activity;

import com.prilero.fitselected.dialog.PlayerListener;

/** The quit dialog: quit, or stay and watch on. */
class QuitDialog2Callback implements PlayerListener {
    private final PlayerActivity activity;

    QuitDialog2Callback(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.finish();
    }

    @Override
    public void onCancel() {
    }
}
