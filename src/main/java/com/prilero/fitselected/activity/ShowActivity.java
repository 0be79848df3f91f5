/*
 * Launch splash screen. After initialising the network client and loading AppConfig, it reads
 * start_img_type from the "config" preferences. "ad" hands the screen to SplashAd with a
 * ShowAdListener; any other value shows the saved qidongtu image, or the default background when
 * that is blank, and queues message 320 to ShowHandler after 2 s.
 */
package com.prilero.fitselected.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.ad.splash.SplashAd;
import com.prilero.fitselected.util.AppConfig;
import com.prilero.fitselected.util.ChannelUtils;
import com.prilero.fitselected.util.ImageOptions;
import com.lanbezo.yogadaren.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.wukongtv.net.NetClient;

public class ShowActivity extends Activity {
	private boolean isAdShowing = false;
	private Handler handler;

	/**
	 * Queues message 320 two seconds out. What follows is decided by ShowHandler.
	 */
	private void sendDelayedNext() {
		if (handler != null) {
			handler.sendEmptyMessageDelayed(320, 2000);
		}
	}

	private void showAdSplash() {
		isAdShowing = true;
		SplashAd.setDefaultImage(R.drawable.background);
		SplashAd.setListener(new ShowAdListener(this));
		SplashAd.show(this);
	}

	/**
	 * Does not call super, so back cannot skip the picture splash. It only closes an ad that is
	 * showing.
	 */
	public void onBackPressed() {

		if (isAdShowing) {
			SplashAd.close();
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_activity);

		ImageView showRoot = (ImageView) findViewById(R.id.show_root);
		NetClient.getInstance().init();
		handler = new ShowHandler(ShowActivity.this);
		SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
		String picUrl = getSharedPreferences("config", MODE_PRIVATE).getString("qidongtu", null);
		// Defaults to "img", so missing preferences take the picture path, never the ad path.
		String startType = sp.getString("start_img_type", "img");
		// Loaded before choosing the splash type, so the config is in place when the ad or handler
		// path continues.
		AppConfig.getInstance().load(ShowActivity.this);
		switch (startType) {
		case "ad":
			showAdSplash();
			break;
		default:
			if (ChannelUtils.isBlank(picUrl)) {
				showRoot.setBackgroundResource(R.drawable.background);
			} else {
				DisplayImageOptions options = ImageOptions.create(R.drawable.background);
				ImageLoader.getInstance().displayImage(picUrl, showRoot, options);
			}

			handler = new ShowHandler(ShowActivity.this);
			sendDelayedNext();
		}
	}

	protected void onPause() {

		super.onPause();
		MobclickAgent.onPause(ShowActivity.this);
	}

	protected void onResume() {

		super.onResume();
		MobclickAgent.onResume(ShowActivity.this);
	}

}
