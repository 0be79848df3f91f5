/*
 * Shows a quit-confirmation layout whose full-size mask button forwards clicks to
 * QuitConfirmListener. Back logs an analytics event, closes the screen and plays a left-out exit
 * animation. Pause and resume are reported to analytics.
 */
package com.prilero.fitselected.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.lanbezo.yogadaren.R;
import com.umeng.analytics.MobclickAgent;

public class QuitConfirmActivity extends Activity {

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		MobclickAgent.onEvent(QuitConfirmActivity.this, "quit_application_back");
		// Called after super.onBackPressed so it applies to the finishing transition. 0 means no
		// enter animation for the screen underneath.
		overridePendingTransition(0, R.anim.left_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quit_confirm_activity);

		Button mask = (Button) findViewById(R.id.btn_mask);
		mask.setOnClickListener(new QuitConfirmListener(QuitConfirmActivity.this));
	}
	
	@Override
	protected void onPause(){
	    super.onPause();
	    MobclickAgent.onPause(QuitConfirmActivity.this);
	}
	
	@Override
	protected void onResume(){
	    super.onResume();
	    MobclickAgent.onResume(QuitConfirmActivity.this);
	}
	
}
