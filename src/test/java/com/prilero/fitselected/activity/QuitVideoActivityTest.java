/*
 * Checks the quit-video screen for video 101: it shows two recommended goods, back does not close
 * it, and each of its two buttons finishes it with its own result code.
 */
package com.prilero.fitselected.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lanbezo.yogadaren.R;
import com.prilero.fitselected.data.VideoLoaderTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Needs the content server stand-in on 127.0.0.1:8765. */
@RunWith(RobolectricTestRunner.class)
public class QuitVideoActivityTest {

    /**
     * Builds a fresh activity on each call, so each button is tested alone. It returns -1 when the
     * click did not finish the activity, and no assertion accepts that value.
     */
    private int resultOf(int button) throws Exception {
        Intent args = new Intent(RuntimeEnvironment.getApplication(), QuitVideoActivity.class).putExtra("vid", "101");
        QuitVideoActivity activity = Robolectric.buildActivity(QuitVideoActivity.class, args).setup().get();
        VideoLoaderTest.await(() -> activity.goodsList.getChildCount() > 0);
        assertEquals(2, activity.goodsList.getChildCount());
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.findViewById(button).performClick();
        return activity.isFinishing() ? shadowOf(activity).getResultCode() : -1;
    }

    @Test
    public void showsRecommendationsAndGivesItsTwoResults() throws Exception {
        // Continue gives 1 (RESULT_FIRST_USER) and quit gives 0 (RESULT_CANCELED).
        assertEquals(1, resultOf(R.id.activity_quit_video_continue));
        assertEquals(0, resultOf(R.id.activity_quit_video_quit));
    }
}
