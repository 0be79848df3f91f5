/*
 * Builds the pause screen for video 101, waits for its recommended goods to load, then checks that
 * the app icon opens the download link and that the first goods tile opens GoodDetailsActivity
 * with its pictures. The details activity is then built from the captured Intent, which shows that
 * the extras reach it and that its button closes it.
 */
package com.prilero.fitselected.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.lanbezo.yogadaren.R;
import com.prilero.fitselected.data.VideoLoaderTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Needs the content server stand-in on 127.0.0.1:8765. */
@RunWith(RobolectricTestRunner.class)
public class PauseActivityTest {

    @Test
    public void goodsOpenGoodsDetailsWithTheirExtras() throws Exception {
        Intent args = new Intent(RuntimeEnvironment.getApplication(), PauseActivity.class).putExtra("vid", "101");
        PauseActivity activity = Robolectric.buildActivity(PauseActivity.class, args).setup().get();
        VideoLoaderTest.await(() -> activity.goodsList.getChildCount() > 0);
        assertEquals(3, activity.goodsList.getChildCount());
        activity.appIcon.performClick();
        // The app icon starts an Intent that carries the download URL as its data, not as a
        // component.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("/apk/app.apk"));

        activity.goodsList.getChildAt(0).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertTrue(details.getStringExtra("source_pic").endsWith("/pic/s1.png"));
        assertTrue(details.getStringExtra("good_pic").endsWith("/pic/g1.png"));
        GoodDetailsActivity goods = Robolectric.buildActivity(GoodDetailsActivity.class, details).setup().get();
        TextView source = goods.findViewById(R.id.activity_goods_details_source);
        // The source line is formatted from a string resource that takes the source name twice.
        assertEquals(goods.getString(R.string.goods_details_source, "运动商城", "运动商城"), source.getText().toString());
        goods.findViewById(R.id.activity_goods_details_btn).performClick();
        assertTrue(goods.isFinishing());
    }
}
