/*
 * Paged view of an album's full item list. onCreate reads name, pos, type and key from the Intent,
 * shows the progress layout and asks VideoLoader for the album through MoreLoadCallback.
 * computePageCount reads allItems and updatePageIndicator reads the resulting pageCount, so after
 * the items change the count must be computed before the indicator is updated. The background
 * bitmap is loaded in onStart and released in onStop.
 */
package com.prilero.fitselected.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilero.fitselected.data.VideoLoader;
import com.prilero.fitselected.model.ItemList;
import com.prilero.fitselected.util.ImageOptions;
import com.lanbezo.yogadaren.R;

import java.util.ArrayList;

public class MoreDetailsActivity extends Activity {

    String pos;
    String key;
    private String type, name;
    ViewPager viewPager;
    /**
     * currentPage starts at 1, so pages are numbered from one.
     */
    int currentPage = 1, pageCount;
    FrameLayout progressLayout;
    ImageView rightArrow, leftArrow;
    ItemList dataList;
    /**
     * 平铺数值列表
     */
    ArrayList allItems;
    TextView pageNumText;
    MoreDataLoader loader;
    private TextView titleText;
    private TextView versionText;
    private View rootView;

    /**
     * Rounds up at 12 items per page: 24 items give 2 pages, 25 items give 3, and an empty list
     * gives 0.
     */
    final void computePageCount() {
        int cnt = allItems.size();
        if (cnt % 12 == 0) pageCount = cnt / 12;
        else pageCount = cnt / 12 + 1;
    }

    private void loadData() {
        VideoLoader.getInstance().loadAlbum(this, type, pos, new MoreLoadCallback(this));
    }

    public void updatePageIndicator() {
        // The right arrow is shown only when there is more than one page; this method does not
        // change the left arrow.
        if (pageCount > 1) rightArrow.setVisibility(View.VISIBLE);
        else rightArrow.setVisibility(View.GONE);
        // The page format receives currentPage and then pageCount; for example, the first of three
        // pages passes 1 and 3.
        pageNumText.setText(String.format(getString(R.string.page), currentPage, pageCount));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_detail);
        progressLayout = (FrameLayout) findViewById(R.id.wukongProgressBar);
        progressLayout.setVisibility(View.VISIBLE);
        rightArrow = (ImageView) findViewById(R.id.right_imageId);
        leftArrow = (ImageView) findViewById(R.id.left_imageId);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        titleText = (TextView) findViewById(R.id.title);
        pageNumText = (TextView) findViewById(R.id.page_num);

        // allItems exists before loadData starts the request.
        allItems = new ArrayList();
        rootView = findViewById(R.id.root);
        versionText = (TextView) findViewById(R.id.version);
        Intent args = getIntent();
        name = args.getStringExtra("name");// 专辑名
        pos = args.getStringExtra("pos");
        type = args.getStringExtra("type");
        key = args.getStringExtra("key");

        titleText.setText(name);
        loadData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Bitmap bgBitmap = ImageOptions.loadBitmap(this, R.drawable.punchcardbg);
        rootView.setBackgroundDrawable(new BitmapDrawable(bgBitmap));
    }

    @Override
    protected void onStop() {
        super.onStop();
        ImageOptions.releaseBackground(rootView);
    }

}
