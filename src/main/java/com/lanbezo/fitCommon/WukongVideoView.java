/*
 * Wraps a MediaPlayer inside a SurfaceView and exposes play, pause, seek and query calls to a
 * MediaController. Playing needs two things, a video URI and a surface holder, and openVideo
 * builds a fresh player only once both are present. Two integer fields track progress:
 * currentState records what the player has reached, and targetState records what the caller last
 * asked for. Requests made before the player is ready, such as start or seekTo, are remembered in
 * targetState or seekWhenPrepared. Key, touch and trackball input toggle the controller or drive
 * playback, and onMeasure fits the view to the video's aspect ratio.
 */
package com.lanbezo.fitCommon;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.VideoView;

import java.io.IOException;
import java.util.Map;
import java.util.Vector;

public class WukongVideoView extends SurfaceView implements MediaPlayerControl {

    /**
     * This queue is emptied whenever the player is released.
     */
    private Vector playQueue;

    /**
     * Values set in this class: 1 after prepareAsync, 3 on start, 4 on pause, -1 on failure and 0
     * after release.
     */
    int currentState = 0;
    int targetState = 0;

    String logTag = "VideoView";
    Context mContext;

    int videoWidth;
    int videoHeight;
    int surfaceWidth;
    int surfaceHeight;
    MediaController mediaController;
    MediaPlayer.OnCompletionListener completionCallback;
    MediaPlayer.OnPreparedListener preparedCallback;
    int bufferPercentage;
    MediaPlayer.OnErrorListener errorCallback;
    MediaPlayer.OnInfoListener infoCallback;
    /**
     * Once obtained, this session id is reused for every later player, so they all share one audio
     * session.
     */
    private int audioSessionId;
    private Uri videoUri;
    private Map headers;
    /**
     * This position is held in milliseconds until the player can seek. It is 0 when no seek is
     * pending.
     */
    int seekWhenPrepared;
    boolean isLoading;
    boolean keepScreenOn;
    boolean playQueueEnabled;
    boolean fullscreen;

    MediaPlayer.OnVideoSizeChangedListener videoSizeListener;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnBufferingUpdateListener bufferingListener;
    private MediaPlayer.OnErrorListener errorListener;
    SurfaceHolder.Callback surfaceCallback;
    MediaPlayer.OnPreparedListener preparedListener;

    private MediaPlayer.OnInfoListener infoListener;
    SurfaceHolder surfaceHolder = null;

    MediaPlayer mediaPlayer = null;

    /**
     * 释放媒体播放器资源
     */
    void releasePlayer(boolean clearTargetState) {
        if (mediaPlayer != null) {
            // The player is reset before release, and the field is nulled so later null checks see
            // it as gone.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            playQueue.clear();
            currentState = 0;
            // openVideo passes false so a start or pause requested before opening is kept across
            // the new player.
            if (clearTargetState) {
                targetState = 0;
            }
        }
    }

    public WukongVideoView(Context context) {
        super(context);
        // All listener objects are created before initVideoView, which registers surfaceCallback.
        // Swapping the order would register a null callback.
        videoSizeListener = new VideoSizeChangedListener(this);
        completionListener = new CompletionListener(this);
        bufferingListener = new BufferingListener(this);
        errorListener = new VideoErrorListener(this);
        surfaceCallback = new SurfaceCallback(this);
        preparedListener = new PreparedListener(this);
        infoListener = new InfoListener(this);
        mContext = context;
        initVideoView();
    }

    public WukongVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoSizeListener = new VideoSizeChangedListener(this);
        completionListener = new CompletionListener(this);
        bufferingListener = new BufferingListener(this);
        errorListener = new VideoErrorListener(this);
        surfaceCallback = new SurfaceCallback(this);
        preparedListener = new PreparedListener(this);
        infoListener = new InfoListener(this);
        mContext = context;

        initVideoView();
    }

    public WukongVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        videoSizeListener = new VideoSizeChangedListener(this);
        completionListener = new CompletionListener(this);
        bufferingListener = new BufferingListener(this);
        errorListener = new VideoErrorListener(this);
        surfaceCallback = new SurfaceCallback(this);
        preparedListener = new PreparedListener(this);
        infoListener = new InfoListener(this);
        mContext = context;
        initVideoView();
    }

    private void initVideoView() {
        videoWidth = 0;
        videoHeight = 0;

        getHolder().addCallback(surfaceCallback);
        // Push buffers are set so the MediaPlayer can render straight into this surface.
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        setFocusable(true);
        setFocusableInTouchMode(true);
        // Focus is needed so that onKeyDown receives remote and keyboard keys.
        requestFocus();

        playQueue = new Vector();
        currentState = 0;
        targetState = 0;
    }

    final void openVideo() {
        // Without both a URI and a surface, nothing is opened, so this must run again once both
        // are available.
        if (videoUri == null || surfaceHolder == null) {
            return;
        }
        ((AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE)).requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        // Any earlier player is released first, so only one player ever exists.
        releasePlayer(false);
        try {
            this.mediaPlayer = new MediaPlayer();
            // The first player supplies the session id, and later players reuse it.
            if (audioSessionId != 0) {
                mediaPlayer.setAudioSessionId(audioSessionId);
            } else {
                audioSessionId = mediaPlayer.getAudioSessionId();
            }


            // All listeners are attached before setDataSource and prepareAsync, so no early
            // callback is missed.
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setOnInfoListener(infoListener);
            mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
            // The buffer percentage restarts at zero for each newly opened source.
            bufferPercentage = 0;

            mediaPlayer.setDataSource(mContext, videoUri, headers);
            mediaPlayer.setDisplay(this.surfaceHolder);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.prepareAsync();
            // The player reaches 1 only after prepareAsync returns without throwing. Until it
            // moves past 1, isInPlaybackState stays false.
            currentState = 1;
            attachMediaController();
        } catch (IOException e) {
            Log.w(logTag, "Unable to open content: " + videoUri, e);
            // On failure both states become -1, and the internal error listener receives
            // MEDIA_ERROR_UNKNOWN. The extra value is 0 for I/O or argument failures and 3 for any
            // other exception.
            currentState = -1;
            targetState = -1;
            errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        } catch (IllegalArgumentException e) {
            Log.w(logTag, "Unable to open content: " + videoUri, e);
            currentState = -1;
            targetState = -1;
            errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        } catch (Exception e) {
            currentState = -1;
            targetState = -1;
            errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 3);
        }
    }

    private void attachMediaController() {
        if (mediaPlayer != null && mediaController != null) {
            View view;
            mediaController.setMediaPlayer(this);
            // The controller is anchored to the parent view when there is one, otherwise to this
            // view.
            if (getParent() instanceof View) {
                view = (View) getParent();
            } else {
                view = this;
            }
            mediaController.setAnchorView(view);
            // The controller is only enabled once the player is past preparing.
            mediaController.setEnabled(isInPlaybackState());
        }
    }

    private void toggleControllerVisibility() {
        // Callers check that mediaController is non-null before calling this.
        if (mediaController.isShowing()) {
            mediaController.hide();
        } else {
            mediaController.show();
        }
    }

    @Override
    public void start() {
        // The player is only started when it is ready; the callback then receives info code 2080.
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = 3;
            if (infoCallback != null) {
                infoCallback.onInfo(this.mediaPlayer, 2080, 0);
            }
        }
        // The request is recorded even when the player is not ready, so it can be honored later.
        targetState = 3;
    }

    @Override
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            Log.v("mandy", "videoView seekTo  isInPlaybackState : " + msec);
            this.mediaPlayer.seekTo(msec);
            // A direct seek clears any pending one, so an older requested position cannot override
            // it.
            seekWhenPrepared = 0;
        } else {
            Log.v("mandy", "videoView seekTo : " + msec);
            // Before the player is ready only the position is stored; repeated calls keep the last
            // value.
            seekWhenPrepared = msec;
        }
    }

    public void setVideoUriWithHeaders(Uri uri, Map headers) {
        videoUri = uri;
        this.headers = headers;
        // A new source discards any pending seek meant for the previous one.
        seekWhenPrepared = 0;
        openVideo();
        // A layout is requested because the new video can change the measured size.
        requestLayout();
        invalidate();
    }

    @Override
    public void pause() {
        // Pausing happens only when the player is actually playing, and it reports info code 2073.
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = 4;
            if (infoCallback != null) {
                infoCallback.onInfo(mediaPlayer, 2073, 0);
            }
        }
        // The pause request is kept even if playback has not started yet.
        targetState = 4;
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    public void stopPlayback() {
        // This acts in a playback state or while preparing; otherwise the player is left alone.
        if (mediaPlayer != null && (isInPlaybackState() || currentState == 1)) {
            try {
                this.mediaPlayer.stop();
                this.mediaPlayer.release();
                mediaPlayer = null;
                currentState = 0;
                targetState = 0;
            } catch (Exception e) {
            }
        }
    }

    public boolean isInPlaybackState() {
        // This returns true only for a non-null player whose state is not -1, 0 or 1, such as 3 or
        // 4.
        return !(mediaPlayer == null || currentState == -1 || currentState == 0 || currentState == 1);
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public void showController() {
        if (mediaController != null) {
            mediaController.display();
        }
    }

    public int getAudioSessionId() {
        // When no player has run yet, a temporary player is created just to obtain a session id.
        // That player is released right away, and openVideo later reuses the id.
        if (audioSessionId == 0) {
            MediaPlayer mediaPlayer = new MediaPlayer();
            audioSessionId = mediaPlayer.getAudioSessionId();
            mediaPlayer.release();
        }
        return audioSessionId;
    }

    @Override
    public int getBufferPercentage() {
        // Without a player this returns 0 rather than a stale percentage.
        return mediaPlayer != null ? bufferPercentage : 0;
    }

    @Override
    public int getCurrentPosition() {
        return isInPlaybackState() ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        // Before the player is ready the duration is reported as -1, and the position is reported
        // as 0.
        return isInPlaybackState() ? mediaPlayer.getDuration() : -1;
    }

    public void hideController() {
        if (mediaController != null) {
            mediaController.hide();
        }
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        // The platform VideoView class name is reported, so accessibility services treat this view
        // like a standard video view.
        event.setClassName(VideoView.class.getName());
    }

    @Override
    @TargetApi(14)
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        info.setClassName(VideoView.class.getName());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back, volume, menu and call keys are marked unsupported so they fall through to default
        // handling.
        boolean isKeyCodeSupported = !(keyCode == KeyEvent.KEYCODE_BACK
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE
                || keyCode == KeyEvent.KEYCODE_MENU
                || keyCode == KeyEvent.KEYCODE_CALL
                || keyCode == KeyEvent.KEYCODE_ENDCALL);
        // Keys are handled only when the player is ready, the key is supported and a controller
        // exists. Otherwise everything goes to super.
        if (isInPlaybackState() && isKeyCodeSupported && mediaController != null) {
            if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                    || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                // For example, the play/pause key pressed while playing pauses and shows the
                // controller; pressed while paused, it starts and hides the controller. In both
                // cases the key is consumed.
                if (mediaPlayer.isPlaying()) {
                    pause();
                    this.mediaController.show();
                    return true;
                } else {
                    start();
                    this.mediaController.hide();
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
                // The play key only starts playback and never pauses, and the key is consumed
                // either way.
                if (!mediaPlayer.isPlaying()) {
                    start();
                    mediaController.hide();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                if (mediaPlayer.isPlaying()) {
                    pause();
                    this.mediaController.show();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP
                    || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                // 播放中用上下键调节音量
                if (mediaPlayer.isPlaying()) {
                    AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        // The volume steps one unit up or down on the music stream, and the key
                        // still goes on to super.onKeyDown.
                        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                    } else {
                        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                    }
                }
            } else {
                // Any other supported key toggles the controller and then also reaches super.
                toggleControllerVisibility();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no known video size, the default sizes from the measure specs are used unchanged.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        // 按视频宽高比计算尺寸
        if (videoWidth > 0 && videoHeight > 0) {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            // From here on the two spec variables hold only the size in pixels.
            widthMeasureSpec = MeasureSpec.getSize(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            heightMeasureSpec = MeasureSpec.getSize(heightMeasureSpec);
            if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
                // If both sizes are fixed, the video is fitted inside them by cross-multiplying.
                // Example: a 1280x720 video in 1000x1000 gives 1,280,000 against 720,000, so
                // height = 720*1000/1280 = 562 and width stays 1000.
                if (videoWidth * heightMeasureSpec < videoHeight * widthMeasureSpec) {
                    width = (videoWidth * heightMeasureSpec) / videoHeight;
                } else if (videoWidth * heightMeasureSpec > videoHeight * widthMeasureSpec) {
                    height = (videoHeight * widthMeasureSpec) / videoWidth;
                    width = widthMeasureSpec;
                } else {
                    width = widthMeasureSpec;
                }
            } else if (widthMode == MeasureSpec.EXACTLY) {
                // With only the width fixed, the height follows the aspect ratio. When the height
                // mode is AT_MOST and the scaled height is larger than the limit, the
                // height is capped at that limit instead.
                int scaledHeight = (videoHeight * widthMeasureSpec) / videoWidth;
                if (heightMode == MeasureSpec.AT_MOST && scaledHeight > heightMeasureSpec) {
                    height = heightMeasureSpec;
                    width = widthMeasureSpec;
                } else {
                    height = scaledHeight;
                    width = widthMeasureSpec;
                }
            } else if (heightMode == MeasureSpec.EXACTLY) {
                // With only the height fixed, the width follows the ratio and is capped by the
                // width limit. The height keeps its default value.
                width = (videoWidth * heightMeasureSpec) / videoHeight;
                if (widthMode == MeasureSpec.AT_MOST && width > widthMeasureSpec) {
                    width = widthMeasureSpec;
                }
            } else {
                // Otherwise the view starts at the video's own size and shrinks it to each limit
                // in turn, keeping the ratio.
                width = videoWidth;
                height = videoHeight;
                if (heightMode == MeasureSpec.AT_MOST && height > heightMeasureSpec) {
                    width = (videoWidth * heightMeasureSpec) / videoHeight;
                    height = heightMeasureSpec;
                }
                if (widthMode == MeasureSpec.AT_MOST && width > widthMeasureSpec) {
                    height = (videoHeight * widthMeasureSpec) / videoWidth;
                    width = widthMeasureSpec;
                }
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isInPlaybackState() && mediaController != null) {
            toggleControllerVisibility();
        }
        // The controller is toggled, but the event is not consumed.
        return false;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        if (isInPlaybackState() && mediaController != null) {
            toggleControllerVisibility();
        }
        return false;
    }

    public void setMediaController(MediaController controller) {
        // The old controller is hidden so it does not stay on screen after being replaced.
        if (mediaController != null) {
            mediaController.hide();
        }
        mediaController = controller;
        // Attaching has no effect until a player exists; openVideo attaches the controller again
        // later.
        attachMediaController();
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        // The setter only stores the listener; it is read elsewhere, as start and pause read
        // infoCallback.
        completionCallback = l;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        errorCallback = l;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
        infoCallback = l;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        preparedCallback = l;
    }

    public void setVideoPath(String path) {
        // The path is turned into a URI and goes through the same open path as setVideoURI.
        setVideoURI(Uri.parse(path));
    }

    public void setVideoURI(Uri uri) {
        setVideoUriWithHeaders(uri, null);
    }
}
