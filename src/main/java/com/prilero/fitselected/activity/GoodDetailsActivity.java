/*
 * Shows one product picture together with its source name and source picture, all taken from
 * Intent extras, and closes when its button is clicked. The product image is shown with the
 * placeholder options, while the source image uses the image loader's default options.
 */
package com.prilero.fitselected.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prilero.fitselected.util.ImageOptions;
import com.lanbezo.yogadaren.R;
import com.umeng.analytics.MobclickAgent;

public class GoodDetailsActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_details);
        Intent args = getIntent();
        if (args == null) finish();
        String sourceName = args.getStringExtra("source");
        String sourceUrl = args.getStringExtra("source_pic");
        String goodsUrl = args.getStringExtra("good_pic");
        ImageView goodsImage = (ImageView) findViewById(R.id.activity_goods_details_pic);
        TextView sourceText = (TextView) findViewById(R.id.activity_goods_details_source);
        ImageView sourceImage = (ImageView) findViewById(R.id.activity_goods_details_source_pic);

        DisplayImageOptions placeholderImageOptions = ImageOptions.displayOptions(R.drawable.placeholder);
        ImageLoader.getInstance().displayImage(goodsUrl, goodsImage, placeholderImageOptions);// 图片
        ImageLoader.getInstance().displayImage(sourceUrl, sourceImage);
        // The source name fills both arguments of the goods_details_source format string.
        sourceText.setText(getString(R.string.goods_details_source, sourceName, sourceName));

        TextView btn = (TextView) findViewById(R.id.activity_goods_details_btn);
        // The activity itself is the listener, and onClick finishes on any click, so the button
        // simply closes the screen.
        btn.setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The analytics pause and resume calls follow the lifecycle, so a session is counted only
        // while the screen is in the foreground.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
