/*
 * Tests the util classes. AppConfig.load fills its static switches and strings from the server and
 * saves the start picture to the "config" preferences. ChannelUtils matches channel names,
 * VersionUtils decides on the update check, TimeFormatter formats play time, and
 * DownloadVideoService writes to the path DiskSpaceUtils gives. The tests that need the server
 * poll with VideoLoaderTest.await.
 */
package com.prilero.fitselected.util;

import static com.prilero.fitselected.data.VideoLoaderTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.prilero.fitselected.data.VideoLoader;
import com.prilero.fitselected.model.DownloadInfo;
import com.prilero.fitselected.service.DownloadVideoService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DataUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Needs the content server stand-in on 127.0.0.1:8765. */
    @Test
    public void appConfigLoadFillsTheFieldsAndKeepsTheStartPicture() throws Exception {
        // Clearing the strings to null and the switches to "x" means every later check proves that
        // load wrote the field, not that an earlier test left it set.
        AppConfig.prompt = AppConfig.qq = AppConfig.qrCodeUrl = AppConfig.quitImageUrl = null;
        AppConfig.quitSwitch = AppConfig.dialogStyleSwitch = AppConfig.goodsSwitch = AppConfig.appSwitch = "x";
        AppConfig.quitChannels = "x";
        AppConfig.getInstance().load(context);
        // qq serves as the sign that the answer arrived; the other fields are expected to be set
        // in the same pass.
        await(() -> AppConfig.qq != null);
        for (String s : Arrays.asList(AppConfig.quitSwitch, AppConfig.dialogStyleSwitch,
                AppConfig.goodsSwitch, AppConfig.appSwitch)) {
            assertTrue(s, s.equals("on") || s.equals("off"));
        }
        assertFalse(AppConfig.prompt.isEmpty() || AppConfig.quitChannels.equals("x"));
        assertTrue(AppConfig.qrCodeUrl.endsWith(".png") && AppConfig.quitImageUrl.endsWith(".png"));
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        assertTrue(sp.getString("qidongtu", "").startsWith("http://127.0.0.1:8765/pic/"));
        assertTrue(Arrays.asList("img", "ad").contains(sp.getString("start_img_type", null)));
    }

    /** The app's channel is "wukong" (manifest meta-data UMENG_CHANNEL). */
    @Test
    public void channelMatchesAWholeNameOfTheList() {
        // Entries are trimmed around the commas, so " wukong" matches; a longer name that only
        // begins with the channel does not.
        assertTrue(ChannelUtils.matches("xiaomi, wukong"));
        assertTrue(ChannelUtils.matches("wukong"));
        assertFalse(ChannelUtils.matches("xiaomi,wukongtv"));
        assertFalse(ChannelUtils.matches(""));
        // An empty list and a null list match nothing.
        assertFalse(ChannelUtils.matches(null));
    }

    /** Job 13: the update check runs for the app's channel; none without a channel or where a store updates the app. */
    @Test
    public void updateCheckOnlyForChannelsWithoutAStoreOfTheirOwn() {
        assertTrue(VersionUtils.shouldCheckUpdate("wukong", context));
        // A blank channel counts as having no channel.
        assertFalse(VersionUtils.shouldCheckUpdate(" ", context));
        assertFalse(VersionUtils.shouldCheckUpdate("xiaomi", context));
    }

    @Test
    public void timeFormatsMinutesThenHours() {
        // Under one hour the format is mm:ss with the milliseconds dropped, so 999 ms gives
        // "00:00" and 3599999 gives "59:59".
        assertEquals("00:00", TimeFormatter.format(999));
        assertEquals("59:59", TimeFormatter.format(3599_999));
        // From one hour on, the format is hh:mm:ss.
        assertEquals("01:00:00", TimeFormatter.format(3600_000));
        assertEquals("12:03:04", TimeFormatter.format((12 * 3600 + 3 * 60 + 4) * 1000L));
    }

    /** Needs the content server stand-in on 127.0.0.1:8765. */
    @Test
    public void videoPathIsTheFileDownloadVideoSavesTo() throws Exception {
        String id = "101";
        // Uses the same path formula as PlayerActivityTest: the absolute hashCode of the id.
        File path = new File(DiskSpaceUtils.getInstance().getVideoPath(Math.abs(id.hashCode()), context));
        // Deleting the file first means the length check can only pass after a new write.
        path.delete();
        DownloadVideoService service = Robolectric.setupService(DownloadVideoService.class);
        String url = VideoLoader.getInstance().getDownloadUrl(context, id, "mp4");
        service.downloadVideo(new DownloadInfo("title", 2, url, id, "1"));
        // Passes as soon as any byte is written; PlayerActivityTest checks the full size.
        await(() -> path.length() > 0);
    }
}
