/*
 * Ties the MediaPlayer's life to the view's surface: creation stores the holder and opens the
 * video, a size change records the surface size, and destruction clears the holder, hides the
 * controller and releases the player.
 */
package com.lanbezo.fitCommon;

import android.view.SurfaceHolder;

/** A new surface opens the video; a destroyed one releases the player. */
class SurfaceCallback implements SurfaceHolder.Callback {
    private final WukongVideoView view;

    SurfaceCallback(WukongVideoView view) {
        this.view = view;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        view.surfaceHolder = holder;
        view.openVideo();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        view.surfaceWidth = width;
        view.surfaceHeight = height;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        view.surfaceHolder = null;
        view.hideController();
        view.releasePlayer(true);
    }
}
