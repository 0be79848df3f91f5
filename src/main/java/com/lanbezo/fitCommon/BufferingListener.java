/*
 * Copies each buffering percentage (0 to 100) MediaPlayer reports into the view's bufferPercentage
 * field.
 */
package com.lanbezo.fitCommon;

import android.media.MediaPlayer;

class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    private final WukongVideoView view;

    BufferingListener(WukongVideoView view) {
        this.view = view;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        view.bufferPercentage = percent;
    }
}
