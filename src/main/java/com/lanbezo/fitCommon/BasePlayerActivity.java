/*
 * Wraps a WukongVideoView in a full-screen activity and lets subclasses react to playback through
 * the empty hook methods at the end, which the MediaPlayer listeners registered on the view call.
 * Call setupPlayer with the intent parameters first, then initPlayer, which builds the views and
 * starts playback; the Player inner class then reads from the same view. A clock kept in
 * playedTime and playStart adds up only the time the video is playing: 2080 and buffering end
 * start it, while pause, buffering start, completion, errors and onStop stop it. While buffering,
 * a handler calls onProgressTick once a second until buffering ends or the activity stops.
 */
package com.lanbezo.fitCommon;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashMap;

/**
 * A full-screen WukongVideoView with its MediaController and an overlay; turns the view's events
 * into the hooks below (info 2080 start, 2073 pause, 701/702 buffering; a progress tick each second while it buffers).
 */
public class BasePlayerActivity extends Activity implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {
    /** The playing video, once initPlayer has run. */
    public Player player;
    /**
     * Null until initPlayer runs; onPause and onStop skip their work while it is null.
     */
    WukongVideoView videoView;
    private String streamUrl;
    private String title;
    private String localPath;
    private boolean paused;
    /**
     * Milliseconds from finished stretches of playback; the stretch in progress is measured from
     * playStart.
     */
    private long playedTime;
    /**
     * uptimeMillis when the current stretch began, or 0 when the clock is stopped; startClock uses
     * the 0 to tell a stopped clock from a running one.
     */
    private long playStart;
    /**
     * Saved in onPause, so onRestart can seek back after the surface reopens the video.
     */
    private int resumePosition;
    private final Handler bufferingHandler = new Handler();
    /**
     * Reposts itself every second, so once posted it keeps ticking until removeCallbacks runs at
     * buffering end or in onStop.
     */
    private final Runnable bufferingTick = new Runnable() {
        @Override
        public void run() {
            onProgressTick();
            bufferingHandler.postDelayed(this, 1000);
        }
    };

    /**
     * Each call reads the view's live state rather than a cached copy; isBuffering is true between
     * the view's buffering start and end events.
     */
    public class Player {
        public int getDuration() {
            return videoView.getDuration();
        }

        public int getCurrentPosition() {
            return videoView.getCurrentPosition();
        }

        public boolean isPlaying() {
            return videoView.isPlaying();
        }

        public boolean isBuffering() {
            return videoView.isLoading;
        }

        public void start() {
            videoView.start();
        }
    }

    /** Keeps the stream URL, the title and the local path (null when not downloaded). */
    protected void setupPlayer(HashMap<String, String> params) {
        // A missing key gives null, and a null localPath makes initPlayer fall back to streamUrl.
        streamUrl = params.get("com.wukongtv.player.stream_api");
        title = params.get("com.wukongtv.player.stream_title");
        localPath = params.get("com.wukongtv.player.localPath");
    }

    /** Builds the screen and plays the local file where there is one, else the stream. */
    protected void initPlayer() {
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        videoView = new WukongVideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setMediaController(new MediaController(this));
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnInfoListener(this);
        // Subclasses add their views here, after the video view, so the overlay draws above the
        // video.
        onCreateOverlay(root);
        setContentView(root);
        setTitle(title);
        videoView.requestFocus();
        player = new Player();
        videoView.setVideoPath(localPath != null ? localPath : streamUrl);
        videoView.start();
    }

    /** Goes on from the current position in the file at path. */
    protected void playLocalFile(String path) {
        localPath = path;
        // Read before setVideoPath replaces the source, so the position comes from the video that
        // was playing.
        int position = videoView.getCurrentPosition();
        videoView.setVideoPath(path);
        videoView.seekTo(position);
        videoView.start();
    }

    /** The milliseconds played, pauses and buffering not counted. */
    protected long getPlayedTime() {
        // Adds the running stretch when the clock is on: 60000 stored plus a stretch begun 5000 ms
        // ago gives 65000.
        return playedTime + (playStart > 0 ? SystemClock.uptimeMillis() - playStart : 0);
    }

    private void startClock() {
        // A repeated start while running keeps the first playStart, so no time from the running
        // stretch is lost.
        if (playStart == 0) {
            playStart = SystemClock.uptimeMillis();
        }
    }

    private void stopClock() {
        // Folds the running stretch into playedTime before zeroing playStart; calling it while
        // stopped adds 0.
        playedTime = getPlayedTime();
        playStart = 0;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        onPlayerPrepared();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        stopClock();
        onPlayerCompletion();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        stopClock();
        onPlayerError();
        // Returning true marks the error handled, so MediaPlayer does not also call onCompletion.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // 2080 serves both first start and resume; the paused flag set on 2073 picks which hook
        // fires.
        if (what == 2080) {
            startClock();
            if (paused) {
                paused = false;
                onPlayerResumed();
            } else {
                onPlayerStarted();
            }
        } else if (what == 2073) {
            stopClock();
            paused = true;
            onPlayerPaused();
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            // Waiting is not counted; the clock restarts at buffering end only if the view is
            // playing, so buffering that ends while paused leaves it stopped.
            stopClock();
            bufferingHandler.postDelayed(bufferingTick, 1000);
            onBufferingStart();
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            bufferingHandler.removeCallbacks(bufferingTick);
            if (videoView.isPlaying()) {
                startClock();
            }
            onBufferingEnd();
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only updated while the view reports a playback state, so otherwise resumePosition keeps
        // its earlier value.
        if (videoView != null && videoView.isInPlaybackState()) {
            resumePosition = videoView.getCurrentPosition();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopClock();
        // Stops onProgressTick from firing after the activity is hidden in the middle of
        // buffering.
        bufferingHandler.removeCallbacks(bufferingTick);
        if (videoView != null) {
            videoView.stopPlayback();
            onPlayerStopped();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // the surface comes back and reopens the video: go on where it stopped
        videoView.seekTo(resumePosition);
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The last hook, called after the platform has torn the activity down.
        onPlayerReleased();
    }

    protected void onCreateOverlay(ViewGroup parent) {
    }

    protected void onPlayerPrepared() {
    }

    protected void onPlayerStarted() {
    }

    protected void onPlayerPaused() {
    }

    protected void onPlayerResumed() {
    }

    protected void onPlayerCompletion() {
    }

    protected void onPlayerStopped() {
    }

    protected void onPlayerError() {
    }

    protected void onPlayerReleased() {
    }

    protected void onSeekStart() {
    }

    protected void onSeekComplete() {
    }

    protected void onBufferingStart() {
    }

    protected void onBufferingEnd() {
    }

    protected void onProgressTick() {
    }
}
