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

import org.junit.Before;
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

    @Before
    public void resetScreen() {
        YogaActivity.screenNo = -1;
    }

    private YogaActivity start() {
        return Robolectric.buildActivity(YogaActivity.class).setup().get();
    }

    private static GridView grid() {
        return (GridView) YogaActivity.switcher.getCurrentView();
    }

    private static String name(int position) {
        return ((YogaActivity.DataItem) grid().getAdapter().getItem(position)).name;
    }

    private static String read(Context ctx) throws Exception {
        return JsonHandle.convertStreamToString(ctx.openFileInput("list.json")).trim();
    }

    @Test
    public void listComesFromAssetsUntilTheFilesHoldOne() throws Exception {
        start();
        assertEquals(4, grid().getAdapter().getCount());
        assertEquals("晨起拜日式", name(0));
        assertEquals(View.INVISIBLE, YogaActivity.left.getVisibility());
        assertEquals(View.VISIBLE, YogaActivity.right.getVisibility());

        Context ctx = RuntimeEnvironment.getApplication();
        FileOutputStream out = ctx.openFileOutput("list.json", Context.MODE_PRIVATE);
        out.write(("[{\"name\":\"Saved\",\"pic\":\"p\",\"url\":\"v1\",\"type\":\"mp4\","
                + "\"introduction\":\"From the files\"}]").getBytes("UTF-8"));
        out.close();
        YogaActivity.screenNo = -1;
        start();
        assertEquals(1, grid().getAdapter().getCount());
        assertEquals("Saved", name(0));
        assertEquals(View.INVISIBLE, YogaActivity.right.getVisibility());
    }

    @Test
    public void focusOnTheNextArrowShowsTheSecondScreen() {
        YogaActivity activity = start();
        YogaActivity.right.requestFocus();
        assertEquals(1, YogaActivity.screenNo);
        assertEquals(2, grid().getAdapter().getCount());
        assertEquals("睡前舒缓", name(0));
        assertEquals(View.VISIBLE, YogaActivity.left.getVisibility());
        assertEquals(View.INVISIBLE, YogaActivity.right.getVisibility());

        grid().getOnItemSelectedListener().onItemSelected(grid(), null, 1, 1);
        assertEquals("初级冥想", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.introduction)).getText().toString().startsWith("十分钟"));
    }

    @Test
    public void clickPlaysTheItemsM3u8Url() {
        YogaActivity activity = start();
        grid().performItemClick(null, 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlay.class.getName(), intent.getComponent().getClassName());
        String url = intent.getStringExtra("url");
        assertTrue(url, url.matches("http://.*/vid/yj0002/type/mp4/ts/\\d{10}/useKeyframe/0/video\\.m3u8"));

        VideoPlay player = Robolectric.buildActivity(VideoPlay.class, intent).setup().get();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video));
        assertEquals(url, video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void requestAndSaveKeepsTheOldFileWhenTheRequestFails() throws Exception {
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

            ctx.openFileOutput("list.json", Context.MODE_PRIVATE).close();
            JsonHandle.requestAndSave(base + "?missing", "list.json", ctx);
            assertEquals("", read(ctx));
        } finally {
            server.stop(0);
        }
    }
}
