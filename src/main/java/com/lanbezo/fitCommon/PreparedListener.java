/*
 * Handles the prepared event for a WukongVideoView: it records state 2 and the video size and
 * re-enables the controller after the caller's listener has run, then applies a pending seek and
 * starts playback when targetState is 3.
 */
package com.lanbezo.fitCommon;

import android.media.MediaPlayer;

/** Prepared: state 2, the caller's listener, then the pending seek and start. */
class PreparedListener implements MediaPlayer.OnPreparedListener {
    private final WukongVideoView view;

    PreparedListener(WukongVideoView view) {
        this.view = view;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        view.currentState = 2;
        if (view.preparedCallback != null) {
            view.preparedCallback.onPrepared(mp);
        }
        if (view.mediaController != null) {
            view.mediaController.setEnabled(true);
        }
        view.videoWidth = mp.getVideoWidth();
        view.videoHeight = mp.getVideoHeight();
        // Zero means no seek is pending, so a saved position of 0 costs no seek.
        if (view.seekWhenPrepared != 0) {
            view.seekTo(view.seekWhenPrepared);
        }
        if (view.targetState == 3) {
            view.start();
        }
    }
}
