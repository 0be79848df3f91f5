package com.lanbezo.fitCommon;

import android.media.MediaPlayer;

/** Marks buffering (701 to 702) as loading and hands every info on to the caller. */
class InfoListener implements MediaPlayer.OnInfoListener {
    private final WukongVideoView view;

    InfoListener(WukongVideoView view) {
        this.view = view;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            view.isLoading = true;
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            view.isLoading = false;
        }
        return view.infoCallback != null && view.infoCallback.onInfo(mp, what, extra);
    }
}
