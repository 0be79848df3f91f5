/*
 * Handles a MediaPlayer error on a WukongVideoView by setting both states to -1, hiding the
 * controller and forwarding to the caller's listener.
 */
package com.lanbezo.fitCommon;

import android.media.MediaPlayer;

/** A failure: both states -1, then the caller's listener. */
class VideoErrorListener implements MediaPlayer.OnErrorListener {
    private final WukongVideoView view;

    VideoErrorListener(WukongVideoView view) {
        this.view = view;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        view.currentState = -1;
        view.targetState = -1;
        view.hideController();
        if (view.errorCallback != null) {
            view.errorCallback.onError(mp, what, extra);
        }
        // Returning true keeps MediaPlayer from calling the completion listener after the error.
        return true;
    }
}
