/*
 * On click, ends the quit screen with RESULT_FIRST_USER; the result is set before finish so it
 * reaches the calling activity.
 */
package com.prilero.fitselected.activity;

import android.app.Activity;
import android.view.View;

/** 确认退出：返回RESULT_FIRST_USER，首页随之关闭 */
public class QuitConfirmListener implements View.OnClickListener {

    private Activity activity;

    public QuitConfirmListener(QuitConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_FIRST_USER);
        activity.finish();
    }
}
