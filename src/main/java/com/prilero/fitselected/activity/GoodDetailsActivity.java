package com.prilero.fitselected.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.c.a.b.d_2;
import com.c.a.b.g;
import com.prilero.fitselected.util.ImageOptions;
import com.lanbezo.yogadaren.R;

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

        d_2 placeholderImageOptions = ImageOptions.displayOptions(R.drawable.placeholder);
        g.a().a(goodsUrl, goodsImage, placeholderImageOptions);// 图片
        g.a().a(sourceUrl, sourceImage);
        sourceText.setText(getString(R.string.goods_details_source, sourceName, sourceName));

        TextView btn = (TextView) findViewById(R.id.activity_goods_details_btn);
        btn.setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.a.b_2.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.a.b_2.b(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
