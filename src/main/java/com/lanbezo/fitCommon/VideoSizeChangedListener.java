/*
 * Records the video's size whenever it changes and, when both sides are non-zero, sizes the
 * surface buffer to it and asks for a new layout.
 */
package com.lanbezo.fitCommon;

import android.media.MediaPlayer;

/** Keeps the video's size, which onMeasure fits the view to. */
class VideoSizeChangedListener implements MediaPlayer.OnVideoSizeChangedListener {
    private final WukongVideoView view;

    VideoSizeChangedListener(WukongVideoView view) {
        this.view = view;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        view.videoWidth = mp.getVideoWidth();
        view.videoHeight = mp.getVideoHeight();
        // MediaPlayer reports 0 when there is no video or the size isn't known yet; then the
        // surface stays as it is.
        if (view.videoWidth != 0 && view.videoHeight != 0) {
            view.getHolder().setFixedSize(view.videoWidth, view.videoHeight);
            view.requestLayout();
        }
    }
}
