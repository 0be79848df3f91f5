/*
 * Runs PlayerActivity on Robolectric's ShadowMediaPlayer and feeds it media info, an error or a
 * buffer underrun for the stream URL of video 101, then drives the main looper to move playback
 * time forward. start() builds the activity and fires the surface callbacks by hand, because the
 * fake SurfaceView never creates a surface on its own. Quit and error reports are checked by
 * polling the server's /reports text. Download progress arrives on the Otto bus through onDownload
 * while the test is registered.
 */
package com.prilero.fitselected.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanbezo.yogadaren.R;
import com.prilero.fitselected.data.VideoLoader;
import com.prilero.fitselected.dialog.ErrorDialog;
import com.prilero.fitselected.dialog.PlayerDialog;
import com.prilero.fitselected.dialog.PlayerLoader;
import com.prilero.fitselected.dialog.QuitDialog2;
import com.prilero.fitselected.event.EventRegistry;
import com.prilero.fitselected.model.DownloadInfo;
import com.prilero.fitselected.service.DownloadVideoService;
import com.prilero.fitselected.util.AppConfig;
import com.prilero.fitselected.util.DiskSpaceUtils;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/** Needs the content server stand-in on 127.0.0.1:8765. */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * nanoTime gives each test instance its own pos, so awaitReport matches only a report made by
     * this test.
     */
    private final String pos = "p" + System.nanoTime();
    /**
     * DownloadInfo status values in the order they arrive; the list fills only while this instance
     * is registered on the EventRegistry.
     */
    private final List<Integer> events = new ArrayList<>();
    /**
     * Holds every ShadowMediaPlayer created after start(), so the last one can be inspected once
     * the player has switched its source.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private ActivityController<PlayerActivity> controller;

    @Subscribe
    public void onDownload(DownloadInfo info) {
        events.add(info.status);
    }

    /**
     * Media info and exceptions are keyed by DataSource, so the URL must be built exactly as the
     * activity builds it.
     */
    private DataSource source(String url) {
        return DataSource.toDataSource(app, Uri.parse(url));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about 10 s; each round first runs pending main-looper work,
        // so callbacks posted from other threads get handled.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("not in time", done.getAsBoolean());
    }

    private static void awaitReport(String report) throws InterruptedException {
        await(() -> {
            // The \A delimiter matches only at the start of the input, so next() returns the whole
            // reports page as one token.
            try (Scanner in = new Scanner(new URL("http://127.0.0.1:8765/reports").openStream(), "UTF-8")) {
                return in.useDelimiter("\\A").next().contains(report);
            } catch (IOException e) {
                // A failed read counts as not yet, so polling goes on until the timeout.
                return false;
            }
        });
    }

    /** Starts the player on video 101 with a surface, as the album page and a device would. */
    private PlayerActivity start(ShadowMediaPlayer.MediaInfo media) {
        AppConfig.goodsSwitch = AppConfig.appSwitch = AppConfig.dialogStyleSwitch = "off"; // no recommendations
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        if (media != null) {
            // With null the caller has already registered an exception for this URL instead of
            // media info.
            ShadowMediaPlayer.addMediaInfo(source(VideoLoader.getInstance().getStreamUrl(app, "101", "mp4")), media);
        }
        Intent intent = new Intent(app, PlayerActivity.class).putExtra("com.wukongtv.player.stream_api", "mp4")
                .putExtra("com.wukongtv.player.videoid", "101").putExtra("com.wukongtv.player.stream_title", "t")
                .putExtra("com.wukongtc.player.calorie", "60").putExtra("pos", pos);
        controller = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        ViewGroup root = (ViewGroup) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        SurfaceView view = (SurfaceView) root.getChildAt(0);
        // Calls surfaceCreated on every registered callback, which the shadow holder never does by
        // itself.
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(view.getHolder());
        }
        // Runs the work the surface callback posted, so the player is set up before start()
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Moves the main-looper clock forward and runs every timed task that falls due in that span.
     */
    private static void tick(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void playsTheStreamAndTicks() {
        // MediaInfo(60000, 0) describes a 60 s video that prepares with no delay.
        PlayerActivity activity = start(new ShadowMediaPlayer.MediaInfo(60000, 0));
        // After 3.5 s the position label shows only whole seconds, so it reads "00:03".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertTrue(activity.player.isPlaying());
        assertEquals("00:03", ((TextView) activity.findViewById(R.id.video_position)).getText().toString());
        assertTrue(activity.calorieText.getText().toString().startsWith("003."));
    }

    @Test
    public void pauseGivesTheConfiguredDialogAndPlaysOn() {
        PlayerActivity activity = start(new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The getClass check below rules out a subclass of PlayerDialog, because dialogStyleSwitch
        // is off.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        PlayerDialog dialog = (PlayerDialog) ShadowDialog.getLatestDialog();
        assertEquals(PlayerDialog.class, dialog.getClass());
        assertFalse(activity.player.isPlaying());
        dialog.findViewById(R.id.dialog_cancel).performClick();
        assertTrue(activity.player.isPlaying());
    }

    @Test
    public void backGivesTheQuitDialogAndQuitReportsThePlayTime() throws Exception {
        PlayerActivity activity = start(new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Five seconds of ticks make the play time sent on quit equal 5.
        tick(5);
        activity.onBackPressed();
        QuitDialog2 dialog = (QuitDialog2) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_confirm).performClick();
        assertTrue(activity.isFinishing());
        // Finishing alone does not run the lifecycle, so the controller takes the activity through
        // pause, stop and destroy before the report is awaited.
        controller.pause().stop().destroy();
        awaitReport("playtime vid=101 seconds=5 pos=" + pos);
    }

    @Test
    public void errorGivesErrorDialogAndReport() throws Exception {
        // The exception is tied to the stream URL, so opening it fails; start(null) therefore
        // registers no media info.
        ShadowMediaPlayer.addException(source(VideoLoader.getInstance().getStreamUrl(app, "101", "mp4")), new IOException());
        PlayerActivity activity = start(null);
        ErrorDialog dialog = (ErrorDialog) ShadowDialog.getLatestDialog();
        awaitReport("error vid=101 pos=" + pos);
        dialog.findViewById(R.id.dialog_confirm).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void slowVideoIsDownloadedAndPlayedFromTheFile() throws Exception {
        // The local file path is keyed by the absolute hashCode of the video id; media registered
        // for it lets the player open the downloaded file.
        String local = DiskSpaceUtils.getInstance().getVideoPath(Math.abs("101".hashCode()), app);
        ShadowMediaPlayer.addMediaInfo(source(local), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(60000, 0);
        // From 2 s into play the stream stalls for 100 s, far longer than the test ever ticks.
        media.scheduleBufferUnderrunAtOffset(2000, 100000);
        // Binding DownloadVideoService returns the real service's binder, so the player's download
        // runs inside the test.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadVideoService.class),
                Robolectric.setupService(DownloadVideoService.class).onBind(null));
        EventRegistry.getInstance().register(this);
        PlayerActivity activity = start(media);
        tick(23); // 20 ticks while it buffers from 2 s on
        // The cast fails the test if the latest dialog is not the PlayerLoader offer.
        PlayerLoader offer = (PlayerLoader) ShadowDialog.getLatestDialog();
        offer.findViewById(R.id.dialog_confirm).performClick();
        // Waits until the last status seen is 0; the first status is then checked to be 1.
        await(() -> !events.isEmpty() && events.get(events.size() - 1) == 0);
        EventRegistry.getInstance().unregister(this);
        assertEquals(1, (int) events.get(0));
        // The saved file must hold exactly the 1713 bytes the server sends for this video.
        assertEquals(1713, new File(local).length());
        assertTrue(activity.startingView.isShown());
        ShadowMediaPlayer player = players.get(players.size() - 1);
        assertEquals(source(local), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertEquals(2000, activity.player.getCurrentPosition()); // on from where the stream stalled
    }
}
