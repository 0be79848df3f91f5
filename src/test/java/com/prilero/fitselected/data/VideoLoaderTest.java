/*
 * Tests VideoLoader against the content server: the home tiles, an album's videos, the download
 * URL format, recommendation and pause data, and parseAppItems on good, partial and bad JSON. Each
 * request reports through a Result, which implements both the loader's typed callback and the raw
 * StreamListener, and the test polls until either path sets done. The static await is also used by
 * the activity and util tests to wait for asynchronous loads.
 */
package com.prilero.fitselected.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.prilero.fitselected.model.AppItemList;
import com.prilero.fitselected.model.ItemList;
import com.prilero.fitselected.model.MainModel;
import com.prilero.fitselected.model.RecommendItem;
import com.wukongtv.net.StreamListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Needs the content server stand-in on 127.0.0.1:8765. */
@RunWith(RobolectricTestRunner.class)
public class VideoLoaderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final VideoLoader loader = VideoLoader.getInstance();

    /** Runs the main looper until done holds (30 s at most). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Each round runs due main-looper tasks first, since the loader's callbacks land there,
        // and then sleeps; the check after the loop gives the failure message.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("no answer in time", done.getAsBoolean());
    }

    /**
     * Typed loads fill data and raw requests fill body. Each failure sets failed and done
     * together, so a waiting test stops either way.
     */
    static class Result<T> implements VideoLoader.Callback<T>, StreamListener {
        T data;
        String body;
        boolean done;
        boolean failed;

        public void onLoaded(T data) {
            this.data = data;
            done = true;
        }

        public void onFailed() {
            failed = done = true;
        }

        public void onSuccess(String response) {
            body = response;
            done = true;
        }

        public void onFailure(Throwable error) {
            failed = done = true;
        }
    }

    /**
     * Fails the test when the request failed, so callers can read data or body directly.
     */
    private <T> Result<T> awaitResult(Result<T> result) throws InterruptedException {
        await(() -> result.done);
        assertFalse(result.failed);
        return result;
    }

    @Test
    public void loadsTheHomeTilesAndAnAlbumsVideos() throws Exception {
        Result<MainModel> home = new Result<>();
        loader.loadMain(context, "ttjs", home);
        MainModel main = awaitResult(home).data;
        assertTrue(main.albums.size() >= 5);
        MainModel.Album more = null;
        for (MainModel.Album a : main.albums) {
            assertFalse(a.pos.isEmpty() || a.type.isEmpty() || a.name.isEmpty());
            assertTrue(a.picUrl.startsWith("http://127.0.0.1:8765/pic/"));
            // Keeps the last tile whose hasMore is "1"; the album load below uses that tile.
            if ("1".equals(a.hasMore)) more = a;
        }
        assertNotNull("a tile with more", more);

        Result<ItemList> result = new Result<>();
        loader.loadAlbum(context, more.type, more.pos, result);
        ItemList album = awaitResult(result).data;
        assertFalse(album.name.isEmpty());
        // More than 12 items means this album fills more than one page of twelve.
        assertTrue(album.items.size() > 12);
        RecommendItem video = album.items.get(0);
        assertFalse(video.id.isEmpty() || video.title.isEmpty() || video.picUrl.isEmpty());
        assertFalse(video.streamApi.isEmpty() || video.calorie.isEmpty() || video.index.isEmpty());
        // The download URL is the server base, then /video/<id>.mp4?api=<streamApi>&download=1.
        assertEquals("http://127.0.0.1:8765/video/" + video.id + ".mp4?api=" + video.streamApi + "&download=1",
                loader.getDownloadUrl(context, video.id, video.streamApi));
    }

    @Test
    public void anUnknownAlbumFails() throws Exception {
        Result<ItemList> result = new Result<>();
        // An unknown pos reaches onFailed, not onLoaded with empty data.
        loader.loadAlbum(context, "ttjs", "no-such-album", result);
        await(() -> result.done);
        assertTrue(result.failed);
    }

    @Test
    public void recommendationsAndPauseDataParseToGoodsAndApp() throws Exception {
        Result<Object> recommend = new Result<>();
        Result<Object> pause = new Result<>();
        loader.requestRecommend("101", recommend, context);
        loader.loadPauseData("101", pause, context);
        // Both requests are started before either is awaited, so they run at the same time; each
        // raw body is parsed the same way.
        for (Result<Object> r : new Result[] {awaitResult(recommend), awaitResult(pause)}) {
            AppItemList list = VideoLoader.parseAppItems(r.body);
            assertFalse(list.goods.isEmpty());
            RecommendItem goods = list.goods.get(0);
            assertFalse(goods.title.isEmpty() || goods.picUrl.isEmpty());
            assertFalse(goods.source.isEmpty() || goods.sourcePic.isEmpty());
            assertEquals("com.example.app", list.app.packageName);
            assertTrue(list.app.downloadUrl.endsWith(".apk"));
        }
    }

    @Test
    public void appItemsWithoutAppOrFromABadAnswer() {
        // A JSON answer without "app" still parses its goods and leaves app null.
        AppItemList noApp = VideoLoader.parseAppItems("{\"goods\":[{\"title\":\"t\"}]}");
        assertEquals(1, noApp.goods.size());
        assertNull(noApp.app);
        // A body that is not JSON gives empty goods and a null app instead of throwing.
        AppItemList bad = VideoLoader.parseAppItems("<html>");
        assertTrue(bad.goods.isEmpty());
        assertNull(bad.app);
    }
}
