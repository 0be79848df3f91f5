/*
 * Confirm-button handler for the quit confirmation: it reports RESULT_FIRST_USER to the screen
 * that started it.
 */
package com.prilero.fitselected.activity;

import android.app.Activity;
import android.view.View;

/** 确认退出：返回RESULT_FIRST_USER，首页随之关闭 */
public class QuitConfirmListener2 implements View.OnClickListener {

    private Activity activity;

    public QuitConfirmListener2(QuitConfirmActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The result must be set before finish for the caller to receive it.
        activity.setResult(Activity.RESULT_FIRST_USER);
        activity.finish();
    }
}
