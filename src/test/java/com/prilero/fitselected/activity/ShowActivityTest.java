/*
 * Checks the splash screen. It shows the background picture at once, loads config in the
 * background, and after two seconds of main-looper time opens MainActivity and finishes. When the
 * stored start picture type is "ad", the timer does not open home, but back does.
 */
package com.prilero.fitselected.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lanbezo.yogadaren.R;
import com.prilero.fitselected.data.VideoLoaderTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Needs the content server stand-in on 127.0.0.1:8765. */
@RunWith(RobolectricTestRunner.class)
public class ShowActivityTest {

    /**
     * Takes the next started Intent off the queue, so call it once for each start you expect.
     */
    private static void assertOpensHome(ShowActivity show) {
        Intent next = shadowOf(show).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(show.isFinishing());
    }

    @Test
    public void startPictureThenConfigThenHomeAfterTwoSeconds() throws Exception {
        ShowActivity show = Robolectric.buildActivity(ShowActivity.class).setup().get();
        assertEquals(R.drawable.background,
                shadowOf(show.findViewById(R.id.show_root).getBackground()).getCreatedFromResId());
        Context app = RuntimeEnvironment.getApplication();
        // The config load writes the qidongtu key to the "config" preferences; waiting for it
        // shows that the server's answer was stored.
        VideoLoaderTest.await(() -> app.getSharedPreferences("config", 0).contains("qidongtu"));
        // idle() in await runs only due tasks and does not move the clock, so the two-second timer
        // is measured here: nothing has started at 1 s, and home opens at 2 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(shadowOf(show).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertOpensHome(show);
    }

    @Test
    public void adSplashClosedByBackOpensHome() {
        // commit writes synchronously, so the activity reads "ad" when it is created.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit()
                .putString("start_img_type", "ad").commit();
        ShowActivity show = Robolectric.buildActivity(ShowActivity.class).setup().get();
        // A full two seconds pass with nothing started, unlike the picture case.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(shadowOf(show).getNextStartedActivity());
        show.onBackPressed();
        assertOpensHome(show);
    }
}
