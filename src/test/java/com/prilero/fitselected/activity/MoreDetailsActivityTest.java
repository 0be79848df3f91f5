/*
 * Opens the more-details page for one album and checks its paging. The album's 15 videos are split
 * into pages of twelve, which gives two pages with three videos on the second. The test moves the
 * ViewPager to the second page and checks that the page label and both arrows change, then clicks
 * a video and checks what the player is given.
 */
package com.prilero.fitselected.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.prilero.fitselected.data.VideoLoaderTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Needs the content server stand-in on 127.0.0.1:8765 (album sxss/2 has 15 videos). */
@RunWith(RobolectricTestRunner.class)
public class MoreDetailsActivityTest {

    @Test
    public void pagesOfTwelveWithIndicatorArrowsAndPlayer() throws Exception {
        // These extras match what a home tile with hasMore "1" passes.
        Intent args = new Intent(RuntimeEnvironment.getApplication(), MoreDetailsActivity.class)
                .putExtra("pos", "2").putExtra("type", "sxss").putExtra("name", "album");
        MoreDetailsActivity activity = Robolectric.buildActivity(MoreDetailsActivity.class, args).setup().get();
        VideoLoaderTest.await(() -> activity.viewPager.getChildCount() > 0);
        // 15 videos at 12 per page rounds up to 2 pages: 12 on the first and 3 on the second.
        assertEquals(2, activity.pageCount);
        assertEquals("1/2 页", activity.pageNumText.getText().toString());
        assertEquals(View.GONE, activity.leftArrow.getVisibility());
        assertEquals(View.VISIBLE, activity.rightArrow.getVisibility());
        assertEquals(12, ((ViewGroup) activity.viewPager.getChildAt(0)).getChildCount());

        activity.viewPager.setCurrentItem(1, false);
        // The page-change work is posted to the main looper, so idling it lets the label and
        // arrows update.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2/2 页", activity.pageNumText.getText().toString());
        assertEquals(View.VISIBLE, activity.leftArrow.getVisibility());
        assertEquals(View.GONE, activity.rightArrow.getVisibility());
        ViewGroup last = (ViewGroup) activity.viewPager.getChildAt(1);
        assertEquals(3, last.getChildCount());

        last.getChildAt(2).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        // The album's pos "2" is passed on to the player.
        assertEquals("2", player.getStringExtra("pos"));
    }
}
