/*
 * Pause overlay that shows a scrolling goods strip and an app icon. onCreate attaches a
 * GoodsAdapter to the strip, then hands the "vid" extra, installListener and the activity to
 * VideoLoader.loadPauseData. The adapter, appList and displayOptions are created before that call,
 * so they exist when the loaded data is applied. Clicking the close button finishes the screen.
 */
package com.prilero.fitselected.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.prilero.fitselected.adapter.GoodsAdapter;
import com.prilero.fitselected.data.VideoLoader;
import com.prilero.fitselected.model.AppItemList;
import com.prilero.fitselected.util.ImageOptions;
import com.prilero.fitselected.view.HorizontalOverScrollView;
import com.prilero.fitselected.view.WukongHorizontalLinearLayout;
import com.lanbezo.yogadaren.R;
import com.umeng.analytics.MobclickAgent;

public class PauseActivity extends Activity implements View.OnClickListener {

    GoodsAdapter goodsAdapter;
    WukongHorizontalLinearLayout goodsList;
    HorizontalOverScrollView scrollView;
    ImageView appIcon;
    AppItemList appList;
    DisplayImageOptions displayOptions;
    /**
     * The listener is created with the activity so it can reach the activity's views and fields.
     */
    private com.wukongtv.net.StreamListener installListener = new PauseInstallListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pause);

        String vid = getIntent().getStringExtra("vid");

        goodsList = (WukongHorizontalLinearLayout) findViewById(R.id.activity_pause_goods_list);
        scrollView = (HorizontalOverScrollView) findViewById(R.id.activity_pause_goods);
        appIcon = (ImageView) findViewById(R.id.activity_pause_app);
        appList = new AppItemList();
        goodsAdapter = new GoodsAdapter(this);
        goodsList.setAdapter(goodsAdapter);
        ((ImageView) findViewById(R.id.activity_pause_btn)).setOnClickListener(this);
        // The display options are built from the tuijianapp drawable.
        displayOptions=ImageOptions.displayOptions(R.drawable.tuijianapp);
        VideoLoader.getInstance().loadPauseData(vid,installListener,this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onClick(View v) {
        // Only the close button is handled; the switch has no other cases, so clicks on any other
        // view do nothing.
        switch (v.getId()) {
            case R.id.activity_pause_btn:
                finish();
        }
    }
}
