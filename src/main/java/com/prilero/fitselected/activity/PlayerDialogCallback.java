/*
 * Answers the pause dialog for PlayerActivity: confirm finishes the activity, cancel resumes
 * through the Player it inherits.
 */
package com.prilero.fitselected.activity;

import com.prilero.fitselected.dialog.PlayerListener;

/** The pause dialog: quit, or play on. */
class PlayerDialogCallback implements PlayerListener {
    private final PlayerActivity activity;

    PlayerDialogCallback(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.finish();
    }

    @Override
    public void onCancel() {
        // player is set by initPlayer, so this relies on playback having been set up.
        activity.player.start();
    }
}
