package com.lanbezo.fitCommon;

/** What a MediaController asks of the player it controls. */
public interface MediaPlayerControl {
    void start();

    void pause();

    void seekTo(int msec);

    boolean isPlaying();

    int getBufferPercentage();

    int getCurrentPosition();

    int getDuration();
}
