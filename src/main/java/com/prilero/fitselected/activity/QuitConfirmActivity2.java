/*
 * Shows the second quit-confirmation layout, with its mask button wired to QuitConfirmListener2
 * and an image loaded from the configured quit-image URL. Back logs an analytics event and leaves
 * with a left-out animation, and pause and resume are reported to analytics.
 */
package com.prilero.fitselected.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

import com.prilero.fitselected.util.AppConfig;
import com.prilero.fitselected.util.ImageOptions;
import com.lanbezo.yogadaren.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

public class QuitConfirmActivity2 extends Activity {

	private ImageView qrImage;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		MobclickAgent.onEvent(QuitConfirmActivity2.this, "quit_application_back");
		overridePendingTransition(0, R.anim.left_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.quit_confirm_activity2);

		Button mask = (Button) findViewById(R.id.btn_mask);
		mask.setOnClickListener(new QuitConfirmListener2(this));
		qrImage = (ImageView) findViewById(R.id.iv_mask);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(QuitConfirmActivity2.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(QuitConfirmActivity2.this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so the image is requested again each time the screen returns. The
		// tuichu drawable is passed to ImageOptions.create, and the load is skipped if the view
		// was not found.
		DisplayImageOptions options = ImageOptions.create(R.drawable.tuichu);
		if(qrImage != null)
			ImageLoader.getInstance().displayImage(AppConfig.quitImageUrl, qrImage,options);
	}

}
