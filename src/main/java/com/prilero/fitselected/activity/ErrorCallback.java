package com.prilero.fitselected.activity;

import com.prilero.fitselected.dialog.PlayerListener;

/** The video can't play: whichever way the error dialog ends, the player ends. */
class ErrorCallback implements PlayerListener {
    private final PlayerActivity activity;

    ErrorCallback(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.finish();
    }

    @Override
    public void onCancel() {
        activity.finish();
    }
}
