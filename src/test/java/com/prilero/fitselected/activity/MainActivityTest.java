/*
 * Drives the home screen under Robolectric. The first test builds MainActivity, waits for its
 * tiles to load from the server, then clicks each tile and checks the Intent it starts. The
 * back-key tests follow the quit flow: home starts a confirm screen for a result, the confirm
 * activity is built from that same Intent, and its result code is handed back to home with
 * receiveResult to see whether home finishes. The static AppConfig switches are set before each
 * home() call, because the choice of quit screen is read when back is pressed.
 */
package com.prilero.fitselected.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanbezo.yogadaren.R;
import com.prilero.fitselected.data.VideoLoaderTest;
import com.prilero.fitselected.model.MainModel;
import com.prilero.fitselected.util.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Needs the content server stand-in on 127.0.0.1:8765. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup() runs create, start and resume, so the views exist and the tile load has begun before
     * any check.
     */
    private static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * getNextStartedActivity removes the Intent it returns from the shadow's queue and gives null
     * when nothing was started, so the click must come right before it.
     */
    private static Intent clickTile(MainActivity main, int index) {
        main.pageLayout.getChildAt(index).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void showsTheServersTilesAndOpensTheirPages() throws Exception {
        MainActivity main = home();
        // The tiles are added by an asynchronous load, so the main looper is polled until the
        // first one appears.
        VideoLoaderTest.await(() -> main.pageLayout.getChildCount() > 0);
        assertEquals(View.GONE, main.progressBar.getVisibility());
        int count = main.mainModel.albums.size();
        assertTrue(count >= 5);
        assertEquals(count, main.pageLayout.getChildCount());
        for (int i = 0; i < count; i++) {
            MainModel.Album album = main.mainModel.albums.get(i);
            View tile = main.pageLayout.getChildAt(i);
            assertEquals(album.name, ((TextView) tile.findViewById(R.id.album_name)).getText().toString());
            Intent open = clickTile(main, i);
            // Only a hasMore of exactly "1" opens the paged more-details screen; any other value,
            // null included, opens the plain album page.
            assertEquals("1".equals(album.hasMore) ? MoreDetailsActivity.class.getName()
                    : AlbumDetailsActivity.class.getName(), open.getComponent().getClassName());
            assertEquals(album.pos, open.getStringExtra("pos"));
            assertEquals(album.type, open.getStringExtra("type"));
            assertEquals(album.name, open.getStringExtra("name"));
            assertEquals(album.hasMore, open.getStringExtra("has_more"));
            // Every tile passes the same "key" extra, whatever its album.
            assertEquals("0.1355", open.getStringExtra("key"));
        }
        assertTrue(((TextView) main.findViewById(R.id.version)).getText().toString().startsWith("版本："));
    }

    /** Back on home opens the quit screen; its button ends home, back there doesn't. */
    @Test
    public void backThenConfirmEndsHome() {
        // With the switch "off", home picks the plain QuitConfirmActivity, as the next test also
        // checks.
        AppConfig.quitSwitch = "off";
        MainActivity main = home();
        main.onBackPressed();
        ShadowActivity.IntentForResult quit = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(QuitConfirmActivity.class.getName(), quit.intent.getComponent().getClassName());

        QuitConfirmActivity cancel = Robolectric.buildActivity(QuitConfirmActivity.class, quit.intent).setup().get();
        cancel.onBackPressed();
        // Passes the quit Intent and the cancel screen's result code to home, as the platform does
        // when the started screen returns.
        shadowOf(main).receiveResult(quit.intent, shadowOf(cancel).getResultCode(), null);
        assertFalse(main.isFinishing());

        // A second confirm screen is built from the same Intent, so the confirm path starts from a
        // fresh activity.
        QuitConfirmActivity confirm = Robolectric.buildActivity(QuitConfirmActivity.class, quit.intent).setup().get();
        confirm.findViewById(R.id.btn_mask).performClick();
        assertTrue(confirm.isFinishing());
        shadowOf(main).receiveResult(quit.intent, shadowOf(confirm).getResultCode(), null);
        assertTrue(main.isFinishing());
    }

    /**
     * Both switches are written before home is built, so they are in place when back is pressed.
     */
    private static Intent quitScreen(String quitSwitch, String quitChannels) {
        AppConfig.quitSwitch = quitSwitch;
        AppConfig.quitChannels = quitChannels;
        MainActivity main = home();
        main.onBackPressed();
        return shadowOf(main).getNextStartedActivityForResult().intent;
    }

    @Test
    public void quitScreenWithPictureWhenSwitchedOnAndChannelNotListed() {
        String plain = QuitConfirmActivity.class.getName();
        // Only switch "on" with a channel list that lacks the app's channel gives
        // QuitConfirmActivity2; "off" gives the plain screen whatever the list, and so does "on"
        // with a list naming the channel.
        assertEquals(plain, quitScreen("off", "").getComponent().getClassName());
        assertEquals(plain, quitScreen("on", "xiaomi,wukong").getComponent().getClassName());
        Intent second = quitScreen("on", "xiaomi");
        assertEquals(QuitConfirmActivity2.class.getName(), second.getComponent().getClassName());

        Activity quit = Robolectric.buildActivity(QuitConfirmActivity2.class, second).setup().get();
        quit.findViewById(R.id.btn_mask).performClick();
        // RESULT_FIRST_USER is 1, which is neither RESULT_OK (-1) nor RESULT_CANCELED (0).
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(quit).getResultCode());
        assertTrue(quit.isFinishing());
    }
}
