/*
 * Closes PlayerActivity's timed popups when their delayed messages arrive, skipping any that was
 * never created.
 */
package com.prilero.fitselected.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** 295: the download offer ends; 296: the "starting" notice ends. */
class PlayerHandler extends Handler {
    private final PlayerActivity activity;

    PlayerHandler(PlayerActivity activity) {
        // Bound to the main looper, so the close calls touch views on the UI thread whichever
        // thread built the handler.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 295 && activity.playerLoader != null) {
            activity.playerLoader.close();
        } else if (msg.what == 296 && activity.startingView != null) {
            activity.startingView.close();
        }
    }
}
