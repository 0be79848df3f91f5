/*
 * Runs a workout video over the player base class and lays an overlay on top with a QR image,
 * calorie and position readouts, a circular progress ring and a buffering spinner. Player
 * callbacks post the shared progress runnable to the handler on start, resume, seek end and
 * buffering end, and remove it on pause, stop, seek start and buffering start. onProgressTick
 * moves the ring and position text, shows the target message near the end and, once the spinner
 * has been seen for 20 ticks, offers a download. Pause and back open dialogs chosen by a config
 * switch, or separate activities when the menu or quit flag is set. Download-status events are
 * received only between onResume and onPause, and a finished download switches playback to the
 * local file.
 */
package com.prilero.fitselected.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilero.fitselected.AlbumItemListener;
import com.prilero.fitselected.data.VideoLoader;
import com.prilero.fitselected.dialog.DownloadingView;
import com.prilero.fitselected.dialog.ErrorDialog;
import com.prilero.fitselected.dialog.PlayerDialog;
import com.prilero.fitselected.dialog.PlayerListener;
import com.prilero.fitselected.dialog.PlayerLoader;
import com.prilero.fitselected.dialog.QuitDialog;
import com.prilero.fitselected.dialog.QuitDialog2;
import com.prilero.fitselected.dialog.StartingView;
import com.prilero.fitselected.dialog.SwitchPlayer;
import com.prilero.fitselected.event.EventRegistry;
import com.prilero.fitselected.model.DownloadInfo;
import com.prilero.fitselected.util.AppConfig;
import com.prilero.fitselected.util.DiskSpaceUtils;
import com.prilero.fitselected.util.TimeFormatter;
import com.prilero.fitselected.view.WukongProgressBar;
import com.lanbezo.fitCommon.BasePlayerActivity;
import com.lanbezo.yogadaren.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.otto.Subscribe;
import com.umeng.analytics.MobclickAgent;
import com.wukongtv.net.StreamListener;

import java.text.DecimalFormat;
import java.util.HashMap;

public class PlayerActivity extends BasePlayerActivity {
    /**
     * Set the first time the target message is shown, so it slides in at most once per activity.
     */
    private boolean targetShown = false;
    private String targetName = null;
    /**
     * Counts progress ticks while the spinner is visible. It is never reset, so ticks add up
     * across separate buffering spells.
     */
    private int ticks = 0;
    /**
     * True once playback uses a local file, either from the start (videoStatus 0) or after a
     * download finishes. It suppresses the download offer.
     */
    private boolean localReady = false;
    private boolean downloadOfferShown = false;
    /**
     * Recorded in onPlayerPrepared. onPlayerCompletion acts only when this is above zero, so a
     * completion without a prior prepare is ignored.
     */
    private long startTime = 0;
    TextView targetText;
    private RelativeLayout targetLayout;
    private ImageView qrImage;
    private DisplayImageOptions imageOptions;
    /**
     * When either flag is true, pause and back launch PauseActivity or QuitVideoActivity instead
     * of the in-window dialogs.
     */
    boolean menuEnabled = false;
    boolean quitEnabled = false;
    /**
     * Parsed from the intent in onCreate. A value of 0, including an extra that is missing or
     * unparsable, hides the progress widgets in the overlay.
     */
    float calorie;//本次运动消耗的热量
    private WukongProgressBar progressBar;
    TextView calorieText;
    private TextView positionText;
    private RelativeLayout circleProgressBar;
    private String position;
    /**
     * Mirrors whether the spinner is visible and drives the tick count. setCircleBarVisible is the
     * only place it changes.
     */
    private boolean isPauseShowing;
    private String streamTitle;


    private String videoId;
    DownloadingView downloadingView;

    /**
     * Taken from the intent with a default of 2. Value 0 starts with local playback, status events
     * may set it to 1, and the download offer requires 2.
     */
    private int videoStatus;
    private DownloadInfo videoStatusData;
    PlayerLoader playerLoader;
    private String localPath;
    Handler handler;
    private PlayerDialog playerDialog;
    private SwitchPlayer switchPlayer;
    private QuitDialog quitDialog;
    private QuitDialog2 quitDialog2;
    StartingView startingView;
    RelativeLayout goodsRecmd;
    private boolean isResumed;
    private DiskSpaceUtils downloadConnection;


    /**
     * Slides in the target message. It is built from four string resources joined with targetName,
     * whole minutes and calories, then parsed as HTML. For example, 125000 ms gives 2 minutes
     * because integer division drops the remainder.
     */
    private void showTargetText(int currentTime) {
        targetLayout.setVisibility(View.VISIBLE);
        int minutes = currentTime / 1000 / 60;
        String caloriesStr;
        // Falls back to "0.00" if the formatter returns an empty string.
        if (TextUtils.isEmpty(getFormattedCalories())) {
            caloriesStr = "0.00";
        } else {
            caloriesStr = getFormattedCalories();
        }
        String msg = getResources().getString(R.string.msg13)
                + targetName + getResources().getString(R.string.msg14)
                + minutes + getResources().getString(R.string.msg15)
                + caloriesStr + getResources().getString(R.string.msg16);
        targetText.setText(Html.fromHtml(msg));
        // Starts 600 px to the left and slides into place over one second. fillAfter keeps the
        // layout at its end position.
        TranslateAnimation animation = new TranslateAnimation(-600, 0, 0, 0);
        animation.setDuration(1000);
        animation.setFillAfter(true);
        targetLayout.startAnimation(animation);
    }

    /**
     * Keeps the spinner's visibility and isPauseShowing in step, since the tick counter reads the
     * flag rather than the view.
     */
    private void setCircleBarVisible(boolean visible) {
        if (visible) {
            isPauseShowing = true;
            circleProgressBar.setVisibility(View.VISIBLE);
        } else {
            isPauseShowing = false;
            circleProgressBar.setVisibility(View.GONE);
        }
    }

    private void startProgressUpdates() {
        // handler is created near the end of onCreate. Player callbacks that arrive before that
        // are skipped rather than throwing.
        if (handler != null) {
            handler.post(progressRunnable);
        }
    }

    private void stopProgressUpdates() {
        if (handler != null) {
            handler.removeCallbacks(progressRunnable);
        }
    }

    final void slideOutGoodsRecmd() {
        if (goodsRecmd != null) {
            // Slides the recommendation panel left by its own measured width. fillAfter keeps it
            // off screen, and slideListener receives the animation's end.
            TranslateAnimation animation = new TranslateAnimation(0.0f, -goodsRecmd.getMeasuredWidth(), 0.0f, 0.0f);
            animation.setDuration(1000);
            animation.setAnimationListener(slideListener);
            animation.setFillAfter(true);
            goodsRecmd.startAnimation(animation);
        }
    }

    AlbumItemListener albumListener = new AlbumItemCallback(PlayerActivity.this);

    @Override
    public void onPlayerPrepared() {
        startTime = System.currentTimeMillis();
        // Posts the progress runnable without the null check used by startProgressUpdates, so
        // handler must already exist when prepare fires.
        handler.post(progressRunnable);
    }

    @Override
    public void onCreateOverlay(ViewGroup parent) {
        // Inflates the overlay and attaches it full-size to the parent the base class supplies.
        // The QR URL comes from AppConfig, falling back to a string resource when it is null.
        View view = View.inflate(this, R.layout.activity_player, null);
        targetLayout = (RelativeLayout) view.findViewById(R.id.rl_target);
        targetText = (TextView) view.findViewById(R.id.tv_player_target);
        qrImage = (ImageView) view.findViewById(R.id.erweima);
        String erweimaUrl = AppConfig.qrCodeUrl;
        if (erweimaUrl == null) {
            erweimaUrl = getString(R.string.erweima);
        }

        ImageLoader.getInstance().displayImage(erweimaUrl, qrImage, imageOptions);

        LinearLayout wukongProgressBarView = (LinearLayout) view.findViewById(R.id.wukongProgressBarView);
        progressBar = (WukongProgressBar) view.findViewById(R.id.wukongProgressBar);
        calorieText = (TextView) view.findViewById(R.id.calorie);
        positionText = (TextView) view.findViewById(R.id.video_position);
        if (calorie == 0) {
            wukongProgressBarView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            calorieText.setVisibility(View.GONE);
            positionText.setVisibility(View.GONE);
        }
        goodsRecmd = (RelativeLayout) view.findViewById(R.id.goods_recmd);
        // The recommendation panel starts hidden and is not shown anywhere in this class.
        goodsRecmd.setVisibility(View.GONE);
        circleProgressBar = (RelativeLayout) view.findViewById(R.id.circle_progress_bar);
        parent.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onPlayerPaused() {
        // Progress stops and the spinner hides on any pause. A dialog or PauseActivity appears
        // only while the activity is resumed, so pauses caused by leaving the screen show nothing.
        stopProgressUpdates();
        setCircleBarVisible(false);

        if (isResumed) {
            if (!menuEnabled && !quitEnabled) {
                // A value of "on" selects SwitchPlayer; any other value selects PlayerDialog. Both
                // are kept in fields so onPause can close them.
                if (AppConfig.dialogStyleSwitch.equals("on")) {
                    switchPlayer = new SwitchPlayer(PlayerActivity.this);
                    switchPlayer.setListener(new SwitchPlayerCallback(PlayerActivity.this));
                    switchPlayer.display();
                } else {
                    playerDialog = new PlayerDialog(PlayerActivity.this);
                    playerDialog.setListener(new PlayerDialogCallback(PlayerActivity.this));
                    playerDialog.display();
                }
            } else {
                Intent intent = new Intent(PlayerActivity.this, PauseActivity.class);
                intent.putExtra("vid", videoId);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onPlayerResumed() {
        startProgressUpdates();
    }

    @Override
    public void onPlayerCompletion() {
        // Logs the completion event with the title and closes the player, but only after a prepare
        // has been recorded.
        if (startTime > 0) {
            MobclickAgent.onEvent(PlayerActivity.this, "v3_video_play_completion", streamTitle);
            finish();
        }
    }

    @Override
    public void onSeekStart() {
        stopProgressUpdates();
    }

    @Override
    public void onSeekComplete() {
        startProgressUpdates();
    }

    @Override
    public void onPlayerStopped() {
        stopProgressUpdates();
    }

    @Override
    public void onPlayerStarted() {
        startProgressUpdates();
    }

    @Override
    public void onPlayerError() {

        // The error dialog appears only while resumed. The analytics event and the VideoLoader
        // error report are sent in every case.
        if (isResumed) {
            setCircleBarVisible(false);
            ErrorDialog dialog = new ErrorDialog(PlayerActivity.this, R.style.error);
            dialog.setListener(new ErrorCallback(PlayerActivity.this));
            dialog.show();
        }

        MobclickAgent.onEvent(PlayerActivity.this, "v3_video_play_error", streamTitle + "|" + videoId);
        VideoLoader.getInstance().reportError(PlayerActivity.this, videoId, position);
    }

    @Override
    public void onBufferingStart() {
        stopProgressUpdates();
        setCircleBarVisible(true);
    }

    @Override
    public void onBufferingEnd() {
        startProgressUpdates();
        setCircleBarVisible(false);
    }

    @Override
    public void onProgressTick() {
        // Shows the target message once, when targetName is set and at most 30 s remain. For
        // example, duration 600000 and position 575000 leave 25000 ms, so the message shows with 9
        // minutes.
        if (player != null && !TextUtils.isEmpty(targetName)) {
            int duration = player.getDuration();
            int position = player.getCurrentPosition();
            if (!targetShown && duration > 0 && duration - position <= 30000) {
                showTargetText(position);
                targetShown = true;
            }
        }

        if (player != null) {
            int position = player.getCurrentPosition();

            if (positionText != null) {
                String formattedTime = TimeFormatter.format(position);
                positionText.setText(formattedTime);
            }
            if (progressBar != null) {
                int duration = player.getDuration();
                if (duration != 0) {
                    // Maps the position to degrees from 0 to 360. For example, 150000 of 600000 ms
                    // gives 90. The long multiply avoids int overflow past about 5965 s, and
                    // duration 0 is skipped to avoid dividing by zero.
                    long progress = (360L * position) / duration;
                    progressBar.setProgress((int) progress);
                }
            }

            // Hides the spinner whenever the player reports it is playing and not buffering,
            // whatever buffering callbacks have arrived.
            if (player.isPlaying() && !player.isBuffering()) {
                setCircleBarVisible(false);
            }
        }

        if (isPauseShowing) {
            ticks++;
        }
        // Fires only on exactly the 20th counted tick. The offer requires videoStatus 2 and no
        // local playback yet, and downloadOfferShown keeps it to one showing. The loader receives
        // videoStatusData, and message 295 is queued to the handler 40 s later.
        if (ticks == 20 && videoStatus == 2 && (!localReady) && (!downloadOfferShown)) {
            downloadOfferShown = true;
            playerLoader = new PlayerLoader(PlayerActivity.this, false, false, videoStatusData);
            playerLoader.setListener(playerListener);
            playerLoader.display();
            if (handler != null)
                handler.sendEmptyMessageDelayed(295, 40000);
        }
    }

    @Override
    public void onPlayerReleased() {

    }

    /**
     * Request code 0 is the QuitVideoActivity started from onBackPressed. Its quit button returns
     * 0, and RESULT_CANCELED is also 0, so any exit without a result closes the player too;
     * continue returns 1 and playback stays.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            if (resultCode == 0) {
                finish();
            }
        }
    }


    /**
     * Does not call super, so back never closes the activity directly. While paused nothing
     * happens; otherwise a quit dialog or QuitVideoActivity decides.
     */
    public void onBackPressed() {

        if (isResumed) {
            if (!menuEnabled && !quitEnabled) {
                if (AppConfig.dialogStyleSwitch.equals("on")) {
                    quitDialog = new QuitDialog(PlayerActivity.this);
                    quitDialog.setListener(new QuitDialogCallback(PlayerActivity.this));
                    quitDialog.display();
                } else {
                    quitDialog2 = new QuitDialog2(PlayerActivity.this);
                    quitDialog2.setListener(new QuitDialog2Callback(PlayerActivity.this));
                    quitDialog2.display();
                }
            } else {
                Intent intent = new Intent(PlayerActivity.this, QuitVideoActivity.class);
                intent.putExtra("vid", videoId);
                startActivityForResult(intent, 0);
            }
        }
    }

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        Intent intent = getIntent();
        // The stream API is resolved to a URL through VideoLoader before it goes into the setup
        // params. The raw value is reused below for the download URL.
        String streamApi = intent.getStringExtra("com.wukongtv.player.stream_api");
        videoId = intent.getStringExtra("com.wukongtv.player.videoid");
        streamTitle = intent.getStringExtra("com.wukongtv.player.stream_title");
        String calorieStr = intent.getStringExtra("com.wukongtc.player.calorie");
        position = intent.getStringExtra("pos");

        HashMap<String, String> params = new HashMap<String, String>();
        String url = VideoLoader.getInstance().getStreamUrl(PlayerActivity.this, videoId, streamApi);
        params.put("com.wukongtv.player.stream_api", url);
        params.put("com.wukongtv.player.stream_title", streamTitle);
        // A missing calorie extra makes parseFloat throw NullPointerException, and bad text throws
        // NumberFormatException. Both fall through to 0.
        try {
            calorie = Float.parseFloat(calorieStr);
        } catch (Exception e) {
            calorie = 0;
        }


        videoStatus = intent.getIntExtra("videoStatus", 2);
        if (videoStatus == 0) {
            // The local file path comes from the absolute hash code of the video id, the same
            // derivation used when a download finishes in onVideoDownloadStatusChange.
            localPath = DiskSpaceUtils.getInstance().getVideoPath(Math.abs(videoId.hashCode()), PlayerActivity.this);
            params.put("com.wukongtv.player.localPath", localPath);
            setupPlayer(params);
            localReady = true;
        } else {
            setupPlayer(params);
        }


        String path = VideoLoader.getInstance().getDownloadUrl(PlayerActivity.this, videoId, streamApi);
        // Bundles title, status, download URL, id and position for the PlayerLoader offer. onStop
        // clears it.
        videoStatusData = new DownloadInfo(streamTitle, videoStatus, path, videoId, position);

        initPlayer();
        startQrAnimation();

        downloadConnection = DiskSpaceUtils.getInstance();
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.erwei)
                .showImageForEmptyUri(R.drawable.erwei).cacheInMemory(false).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();

        // Created after setupPlayer and initPlayer, which is why the start and stop helpers
        // null-check it.
        handler = new PlayerHandler(PlayerActivity.this);
        // Recommendations are requested only when the goods or app switch is "on". The reply goes
        // to streamListener.
        if (AppConfig.goodsSwitch.equals("on") || AppConfig.appSwitch.equals("on")) {
            VideoLoader.getInstance().requestRecommend(videoId, streamListener, this);
        }
    }

    /**
     * Grows the QR image from 10% to full size while turning it once around its centre over 2 s.
     * The set shares one interpolator. qrImage must already be inflated by onCreateOverlay.
     */
    public void startQrAnimation() {

        ScaleAnimation scaleAnimation = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(2000);

        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(2000);

        AnimationSet set = new AnimationSet(true);
        set.addAnimation(scaleAnimation);
        set.addAnimation(rotateAnimation);
        set.start();
        set.startNow();

        qrImage.startAnimation(set);
    }

    private StreamListener streamListener = new StreamCallback(PlayerActivity.this);
    private PlayerListener playerListener = new PlayerCallback(PlayerActivity.this);
    double burntCalories = 0.0;

    /**
     * The pattern forces at least three integer digits and exactly one decimal. For example,
     * 12.345 gives "012.3" and 0 gives "000.0", so the result is never empty.
     */
    public String getFormattedCalories() {
        DecimalFormat format = new DecimalFormat("##000.0");
        return format.format(burntCalories);
    }

    Runnable progressRunnable = new SlideRunnable(PlayerActivity.this);
    private Animation.AnimationListener slideListener = new SlideAnimationListener(PlayerActivity.this);

    /**
     * Only a MENU key-down with menuEnabled is consumed, opening PauseActivity. Every other key
     * and action goes to the base player.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean result;
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (menuEnabled) {
                    MobclickAgent.onEvent(PlayerActivity.this, "player_menu");
                    Intent intent = new Intent(PlayerActivity.this, PauseActivity.class);
                    intent.putExtra("vid", videoId);
                    startActivity(intent);
                    result = true;
                } else {
                    result = super.onKeyDown(keyCode, event);
                }
            } else {
                result = super.onKeyDown(keyCode, event);
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Closes any dialog created earlier so none outlives the visible window. Clearing isResumed
     * stops later pause, error and back callbacks from opening new ones, and both unregister calls
     * pair with onResume.
     */
    protected void onPause() {

        super.onPause();
        if (switchPlayer != null) {
            switchPlayer.close();
        }
        if (playerDialog != null) {

            playerDialog.close();
        }
        if (quitDialog != null) {

            quitDialog.close();
        }
        if (quitDialog2 != null) {

            quitDialog2.close();
        }
        isResumed = false;
        MobclickAgent.onPause(PlayerActivity.this);
        EventRegistry.getInstance().unregister(this);
        downloadConnection.unregister(PlayerActivity.this);
    }

    protected void onResume() {

        super.onResume();
        // Set before registering so download events and callbacks arriving from here on see the
        // resumed state.
        isResumed = true;
        MobclickAgent.onResume(PlayerActivity.this);
        EventRegistry.getInstance().register(this);
        downloadConnection.register(PlayerActivity.this);
    }

    protected void onStart() {

        super.onStart();
        MobclickAgent.onEvent(PlayerActivity.this, "v3_video_play", streamTitle);
        // Shows the spinner on each start until playback or buffering-end hides it. This also
        // starts the tick count toward the download offer.
        setCircleBarVisible(true);
    }

    protected void onStop() {

        super.onStop();
        // Reports the played time in whole seconds; for example, 95400 ms becomes 95.
        // removeCallbacksAndMessages(null) drops the progress runnable and any pending 295 or 296
        // messages.
        VideoLoader.getInstance().reportPlayTime(PlayerActivity.this, videoId, getPlayedTime() / 1000L, position);
        videoStatusData = null;
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    /**
     * Otto delivers these only while registered between onResume and onPause. The local videoId
     * shadows the field, so the field is reached through this.
     */
    @Subscribe
    public void onVideoDownloadStatusChange(DownloadInfo downloadInfo) {
        if (downloadInfo != null) {
            int status = downloadInfo.status;
            String videoId = downloadInfo.videoId;

            switch (status) {
                case 0:
                    // A status-0 event for this video closes the progress view, shows StartingView
                    // with message 296 queued after 2 s, and switches to the derived local file.
                    if (!TextUtils.isEmpty(videoId) && videoId.equals(this.videoId)) {
                        if (downloadingView != null) {
                            downloadingView.close();
                        }
                        startingView = new StartingView(PlayerActivity.this);
                        startingView.display();
                        handler.sendEmptyMessageDelayed(296, 2000);

                        localPath = DiskSpaceUtils.getInstance().getVideoPath(Math.abs(this.videoId.hashCode()), PlayerActivity.this);
                        playLocalFile(this.localPath);
                        localReady = true;
                        setCircleBarVisible(false);
                    }
                    break;
                case 1:
                    // The first status-1 event only creates and shows the progress view. Later
                    // events pass their progress to it.
                    if (!TextUtils.isEmpty(videoId) && videoId.equals(this.videoId)) {
                        videoStatus = 1;
                        if (downloadingView != null) {
                            downloadingView.updateProgress(downloadInfo.progress);
                        } else {
                            downloadingView = new DownloadingView(PlayerActivity.this);
                            downloadingView.display();
                        }
                    }
                    break;
                // A status-3 event closes the progress view but leaves downloadingView set, so
                // later status-1 events call updateProgress on the closed view rather than
                // creating a new one.
                case 3:
                    if (!TextUtils.isEmpty(videoId) && videoId.equals(this.videoId) && downloadingView != null)
                        downloadingView.close();
                    break;
            }
        }
    }
}
