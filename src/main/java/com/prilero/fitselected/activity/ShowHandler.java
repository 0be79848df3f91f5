/*
 * Main-looper handler that ends the splash screen: on a message whose what is 320 it starts
 * MainActivity and finishes the splash.
 */
package com.prilero.fitselected.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** 启动页计时结束（消息320）：打开首页并关闭启动页 */
public class ShowHandler extends Handler {

    private ShowActivity activity;

    public ShowHandler(ShowActivity activity) {
        // Bound to the main looper, so handleMessage runs on the UI thread whichever thread
        // creates the handler.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    /**
     * Shared with ShowAdListener, so the timer and the ad's end both leave the same way.
     */
    static void openMain(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 320) {
            openMain(activity);
        }
    }
}
