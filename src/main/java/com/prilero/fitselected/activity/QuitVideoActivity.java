/*
 * Asks the player to confirm leaving a video and is started for a result from PlayerActivity. The
 * back key is swallowed, so the screen closes only through continue (result 1) or quit (result 0),
 * and the player finishes on 0. Recommendations for the vid extra are requested in onCreate and
 * delivered to QuitVideoStreamListener, while the goods adapter is attached to the list before any
 * data arrives.
 */
package com.prilero.fitselected.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilero.fitselected.adapter.GoodsAdapter;
import com.prilero.fitselected.data.VideoLoader;
import com.prilero.fitselected.model.AppItemList;
import com.prilero.fitselected.util.ImageOptions;
import com.prilero.fitselected.view.HorizontalOverScrollView;
import com.prilero.fitselected.view.WukongHorizontalLinearLayout;
import com.lanbezo.yogadaren.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;
import com.wukongtv.net.StreamListener;

public class QuitVideoActivity extends Activity implements View.OnClickListener {

	WukongHorizontalLinearLayout goodsList;
	ImageView appImage;
	DisplayImageOptions appImageOptions;
	HorizontalOverScrollView goodsScrollView;
	AppItemList goodsModel;
	GoodsAdapter goodsAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quit_video);
		
		TextView cancel = (TextView) findViewById(R.id.activity_quit_video_continue);
		TextView confirm = (TextView) findViewById(R.id.activity_quit_video_quit);
		
		Intent intent = getIntent();
		String videoId = intent.getStringExtra("vid");
		
		goodsList = (WukongHorizontalLinearLayout)findViewById(R.id.activity_quit_video_goods_list);
        goodsScrollView=(HorizontalOverScrollView)findViewById(R.id.activity_quit_video_goods);
		appImage = (ImageView) findViewById(R.id.activity_quit_video_app);
		// Created empty here; the stream listener is expected to fill it and the adapter once the
		// recommendation reply arrives.
		goodsModel=new AppItemList();
		goodsAdapter=new GoodsAdapter(QuitVideoActivity.this);
	    goodsList.setAdapter(goodsAdapter);
		
		cancel.setOnClickListener(this);
		confirm.setOnClickListener(this);
		appImageOptions = ImageOptions.create(R.drawable.tuijianapp);
		VideoLoader.getInstance().requestRecommend(videoId, streamListener, QuitVideoActivity.this);
	}
	
	/**
	 * Left empty so the screen cannot be dismissed without an explicit choice.
	 */
	@Override
	public void onBackPressed() {
		// do nothing
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.activity_quit_video_continue:
			// PlayerActivity treats any code other than 0 as "keep playing", and 0 as "close the
			// player".
			setResult(1);
			finish();
			break;
		case R.id.activity_quit_video_quit:
			setResult(0);
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(QuitVideoActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(QuitVideoActivity.this);
	}
	/**
	 * A field initializer, so it exists before onCreate passes it to requestRecommend.
	 */
	private StreamListener streamListener = new QuitVideoStreamListener(QuitVideoActivity.this);
}
