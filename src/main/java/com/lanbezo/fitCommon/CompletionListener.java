package com.lanbezo.fitCommon;

import android.media.MediaPlayer;

/** The end of the video: state 5 (completed), then the caller's listener. */
class CompletionListener implements MediaPlayer.OnCompletionListener {
    private final WukongVideoView view;

    CompletionListener(WukongVideoView view) {
        this.view = view;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        view.currentState = 5;
        view.targetState = 5;
        view.hideController();
        if (view.completionCallback != null) {
            view.completionCallback.onCompletion(mp);
        }
    }
}
