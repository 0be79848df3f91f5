/*
 * Runs YogaActivity under Robolectric. The list comes from the bundled assets until list.json
 * exists in the app's files, and is split into screens that focus on the arrows pages through.
 * Selecting an item fills the title and introduction, and clicking one starts VideoPlay with an
 * m3u8 URL. The last test checks, against a local HTTP server, that JsonHandle.requestAndSave
 * writes list.json only on success.
 */
package com.lanbezo.yogadaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class YogaActivityTest {

    /**
     * Each call builds, creates, starts and resumes a fresh activity, so it reads the list anew.
     */
    private YogaActivity start() {
        return Robolectric.buildActivity(YogaActivity.class).setup().get();
    }

    private static GridView grid(YogaActivity activity) {
        // The switcher's current child is the grid of the screen being shown.
        return (GridView) activity.switcher.getCurrentView();
    }

    private static String name(YogaActivity activity, int position) {
        return ((YogaActivity.DataItem) grid(activity).getAdapter().getItem(position)).name;
    }

    private static String read(Context ctx) throws Exception {
        return JsonHandle.convertStreamToString(ctx.openFileInput("list.json")).trim();
    }

    @Test
    public void listComesFromAssetsUntilTheFilesHoldOne() throws Exception {
        YogaActivity first = start();
        // The assets list fills the first screen with 4 items, with the left arrow hidden and the
        // right one shown.
        assertEquals(4, grid(first).getAdapter().getCount());
        assertEquals("晨起拜日式", name(first, 0));
        assertEquals(View.INVISIBLE, first.left.getVisibility());
        assertEquals(View.VISIBLE, first.right.getVisibility());
        first.right.requestFocus();

        Context ctx = RuntimeEnvironment.getApplication();
        FileOutputStream out = ctx.openFileOutput("list.json", Context.MODE_PRIVATE);
        // The second entry orders its keys differently and lacks pic and type, so parsing has to
        // go by key, not by position.
        out.write(("[{\"name\":\"Saved\",\"pic\":\"p\",\"url\":\"v1\",\"type\":\"mp4\","
                + "\"introduction\":\"From the files\"},"
                + "{\"introduction\":\"Keys in another order\",\"id\":7,\"url\":\"v2\",\"name\":\"Other\"}]").getBytes("UTF-8"));
        out.close();
        YogaActivity second = start();
        // The first activity moved to screen 1 when its right arrow got focus, yet a new one still
        // starts at 0.
        assertEquals(0, second.screenNo); // a new activity starts on the first screen
        assertEquals(2, grid(second).getAdapter().getCount());
        assertEquals("Saved", name(second, 0));
        assertEquals("Other", name(second, 1));
        // Both entries fit on one screen, so there is no next arrow.
        assertEquals(View.INVISIBLE, second.right.getVisibility());
        assertEquals(first.findViewById(R.id.viewSwitcher), first.switcher); // each keeps its own views
    }

    @Test
    public void focusOnTheNextArrowShowsTheSecondScreen() {
        YogaActivity activity = start();
        activity.right.requestFocus();
        // The second screen holds 2 items and hides the right arrow, so the assets list holds 4 +
        // 2 = 6 items.
        assertEquals(1, activity.screenNo);
        assertEquals(2, grid(activity).getAdapter().getCount());
        assertEquals("睡前舒缓", name(activity, 0));
        assertEquals(View.VISIBLE, activity.left.getVisibility());
        assertEquals(View.INVISIBLE, activity.right.getVisibility());

        // Calling the listener directly with position 1 fills the title and introduction views
        // from that item.
        grid(activity).getOnItemSelectedListener().onItemSelected(grid(activity), null, 1, 1);
        assertEquals("初级冥想", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.introduction)).getText().toString().startsWith("十分钟"));
    }

    @Test
    public void clickPlaysTheItemsM3u8Url() {
        YogaActivity activity = start();
        // Clicking position 1 of the first screen should start VideoPlay with a URL built from the
        // item's id and type plus a ten-digit ts value.
        grid(activity).performItemClick(null, 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlay.class.getName(), intent.getComponent().getClassName());
        String url = intent.getStringExtra("url");
        assertTrue(url, url.matches("http://.*/vid/yj0002/type/mp4/ts/\\d{10}/useKeyframe/0/video\\.m3u8"));

        // Starting VideoPlay with that intent hands the same URL to its VideoView and starts
        // playback.
        VideoPlay player = Robolectric.buildActivity(VideoPlay.class, intent).setup().get();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video));
        assertEquals(url, video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void requestAndSaveKeepsTheOldFileWhenTheRequestFails() throws Exception {
        // Port 0 takes any free port. The handler answers 200 without a query and 404 with one,
        // with the same body both times, so only the status code differs.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/list.json", exchange -> {
            byte[] body = "[{\"name\":\"new\"}]".getBytes("UTF-8");
            int code = exchange.getRequestURI().getQuery() == null ? 200 : 404;
            exchange.sendResponseHeaders(code, body.length);
            OutputStream os = exchange.getResponseBody();
            os.write(body);
            os.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/list.json";
            Context ctx = RuntimeEnvironment.getApplication();
            JsonHandle.requestAndSave(base, "list.json", ctx);
            assertEquals("[{\"name\":\"new\"}]", read(ctx));

            // The file is emptied first, so the next check shows whether the 404 body was written.
            ctx.openFileOutput("list.json", Context.MODE_PRIVATE).close();
            JsonHandle.requestAndSave(base + "?missing", "list.json", ctx);
            // Still empty: the body of a failed request is not saved over the existing file.
            assertEquals("", read(ctx));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
