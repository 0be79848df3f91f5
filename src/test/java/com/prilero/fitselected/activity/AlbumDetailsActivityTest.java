/*
 * Opens AlbumDetailsActivity for album sxss/1 with the pos, type and name extras, and waits for
 * goodsLayout to get children. The first test checks the recommended tile before the videos, the
 * extras a video click sends to PlayerActivity, and how a downloaded file plus an EventRegistry
 * post show the mark and change videoStatus. The second checks that the recommended tile launches
 * the matching app once the package manager reports it installed.
 */
package com.prilero.fitselected.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.lanbezo.yogadaren.R;
import com.prilero.fitselected.data.VideoLoaderTest;
import com.prilero.fitselected.event.EventRegistry;
import com.prilero.fitselected.model.DownloadInfo;
import com.prilero.fitselected.util.DiskSpaceUtils;
import com.prilero.fitselected.view.CenterWukongImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Needs the content server stand-in on 127.0.0.1:8765 (album sxss/1: videos 101..104). */
@RunWith(RobolectricTestRunner.class)
public class AlbumDetailsActivityTest {

    private AlbumDetailsActivity open() throws Exception {
        Intent args = new Intent(RuntimeEnvironment.getApplication(), AlbumDetailsActivity.class)
                .putExtra("pos", "1").putExtra("type", "sxss").putExtra("name", "album");
        AlbumDetailsActivity activity = Robolectric.buildActivity(AlbumDetailsActivity.class, args).setup().get();
        // The list loads asynchronously, so the test waits until the first child appears before it
        // asserts.
        VideoLoaderTest.await(() -> activity.goodsLayout.getChildCount() > 0);
        return activity;
    }

    @Test
    public void listsVideosAfterRecommendedTileAndClickStartsPlayer() throws Exception {
        AlbumDetailsActivity activity = open();
        // The recommended tile at index 0 plus the four videos 101 to 104 make 5 children.
        assertEquals(5, activity.goodsLayout.getChildCount());
        assertTrue(activity.goodsLayout.getChildAt(0) instanceof CenterWukongImageView);
        View video = activity.goodsLayout.getChildAt(1);
        assertEquals("拜日式", ((TextView) video.findViewById(R.id.album_name)).getText().toString());
        assertEquals(View.GONE, video.findViewById(R.id.downloaded).getVisibility());
        video.performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("mp4", player.getStringExtra("com.wukongtv.player.stream_api"));
        assertEquals("101", player.getStringExtra("com.wukongtv.player.videoid"));
        assertEquals("拜日式", player.getStringExtra("com.wukongtv.player.stream_title"));
        assertEquals("60", player.getStringExtra("com.wukongtc.player.calorie"));
        assertEquals("1", player.getStringExtra("pos"));
        // With no downloaded file, a click sends videoStatus 2.
        assertEquals(2, player.getIntExtra("videoStatus", -1));

        // Builds the same path the app checks: the absolute String hash of id "101", named hash +
        // ".mp4" in the downloadedVideo folder. createNewFile returning true shows it was absent
        // before.
        File file = new File(DiskSpaceUtils.getInstance().getVideoPath(Math.abs("101".hashCode()), activity));
        assertTrue(file.createNewFile());
        EventRegistry.getInstance().post(new DownloadInfo("t", 0, "url", "101", "1")); // its download is done
        // The assertion directly after the post expects the mark to be updated on this thread.
        assertEquals(View.VISIBLE, video.findViewById(R.id.downloaded).getVisibility());
        video.performClick();
        // Once the file exists and the mark shows, the same click sends videoStatus 0.
        assertEquals(0, shadowOf(activity).getNextStartedActivity().getIntExtra("videoStatus", -1));
    }

    @Test
    public void recommendedTileOpensInstalledApp() throws Exception {
        AlbumDetailsActivity activity = open();
        String pkg = activity.getString(R.string.package_name);
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // A package alone is not enough: the component also needs a MAIN/LAUNCHER filter so a
        // launch intent for the package can resolve to it.
        shadowOf(activity.getPackageManager()).installPackage(info);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, filter);
        activity.goodsLayout.getChildAt(0).performClick();
        // Clicking tile 0 starts exactly the registered launcher component of the app named by
        // R.string.package_name.
        assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());
    }
}
