/*
 * Drives WukongVideoView under Robolectric. The first test checks that requests made before a
 * surface exists are held and applied after preparation, and how completion, error and surface
 * loss move currentState and targetState. The second checks that stopping during preparation
 * releases the player. The third traces onMeasure for a 1280x720 video under exact, at-most and
 * unspecified specs.
 */
package com.lanbezo.fitCommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WukongVideoViewTest {
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final WukongVideoView view = new WukongVideoView(activity);

    @Test
    public void requestsWaitForThePlayerAndEventsMoveTheStates() {
        // Robolectric's media player only prepares sources registered here; MediaInfo gives a
        // 10000 ms duration and zero preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse("http://h/v.mp4")),
                new ShadowMediaPlayer.MediaInfo(10000, 0));
        List<Integer> infos = new ArrayList<>();
        view.setOnInfoListener((mp, what, extra) -> infos.add(what));
        view.setVideoPath("http://h/v.mp4");
        view.seekTo(4000);
        view.start();
        // Before a surface exists, start creates no player and only records targetState 3.
        assertNull(view.mediaPlayer); // no surface yet
        assertEquals(3, view.targetState);
        // The surface arriving creates the player and begins preparing: currentState 1, and
        // duration -1 while unprepared.
        view.surfaceCallback.surfaceCreated(view.getHolder());
        assertEquals(1, view.currentState);
        assertEquals(-1, view.getDuration());
        // Idling the looper delivers the prepared callback, after which the held seek and start
        // apply: state 3 at position 4000.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, view.currentState);
        assertEquals(4000, view.getCurrentPosition());
        view.pause();
        assertEquals(4, view.currentState);
        // Exactly these two info codes reach the listener, in this order.
        assertEquals(Arrays.asList(2080, 2073), infos);
        // Completion changes only targetState. A later player error sets both states to -1, and
        // destroying the surface releases the player and resets both to 0.
        new CompletionListener(view).onCompletion(view.mediaPlayer);
        assertEquals(5, view.targetState);
        shadowOf(view.mediaPlayer).invokeErrorListener(1, 0);
        assertEquals(-1, view.currentState);
        assertEquals(-1, view.targetState);
        view.surfaceCallback.surfaceDestroyed(view.getHolder());
        assertNull(view.mediaPlayer);
        assertEquals(0, view.currentState);
        assertEquals(0, view.targetState);
    }

    @Test
    public void stopWhilePreparingReleasesThePlayer() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse("http://h/slow.mp4")),
                new ShadowMediaPlayer.MediaInfo(10000, 0));
        view.setVideoPath("http://h/slow.mp4");
        view.surfaceCallback.surfaceCreated(view.getHolder());
        // The shadow is kept so its state can still be read after the view drops the player.
        ShadowMediaPlayer preparing = shadowOf(view.mediaPlayer);
        assertEquals(ShadowMediaPlayer.State.PREPARING, preparing.getState());
        view.stopPlayback();
        assertNull(view.mediaPlayer);
        // END shows the player was released, not just stopped.
        assertEquals(ShadowMediaPlayer.State.END, preparing.getState());
    }

    /**
     * Measures with the given specs and checks both resulting dimensions.
     */
    private void assertMeasured(int width, int height, int widthSpec, int heightSpec) {
        view.measure(widthSpec, heightSpec);
        assertEquals(width, view.getMeasuredWidth());
        assertEquals(height, view.getMeasuredHeight());
    }

    @Test
    public void measureKeepsTheVideoRatioWithinTheLimits() {
        int exactly = MeasureSpec.EXACTLY;
        int atMost = MeasureSpec.AT_MOST;
        view.videoWidth = 1280;
        view.videoHeight = 720;
        // With both dimensions exact, the width is kept and the height follows the ratio: 1000 ×
        // 720 / 1280 = 562.5, truncated to 562.
        assertMeasured(1000, 562, MeasureSpec.makeMeasureSpec(1000, exactly), MeasureSpec.makeMeasureSpec(1000, exactly));
        // An exact width with a height cap below the ratio gives 1000 by 300, so the ratio yields
        // to the limits.
        assertMeasured(1000, 300, MeasureSpec.makeMeasureSpec(1000, exactly), MeasureSpec.makeMeasureSpec(300, atMost));
        // An exact height of 360 calls for width 640, but the cap of 500 wins.
        assertMeasured(500, 360, MeasureSpec.makeMeasureSpec(500, atMost), MeasureSpec.makeMeasureSpec(360, exactly));
        // Both capped at 640: the width 640 gives height 360, which fits.
        assertMeasured(640, 360, MeasureSpec.makeMeasureSpec(640, atMost), MeasureSpec.makeMeasureSpec(640, atMost));
        // With no limits the view takes the video's own size.
        assertMeasured(1280, 720, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }
}
