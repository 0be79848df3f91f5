/*
 * When the splash ad closes, this takes the same path as the splash timer: ShowHandler.openMain.
 */
package com.prilero.fitselected.activity;

import com.ad.splash.SplashAdListener;

/** 开屏广告结束：打开首页并关闭启动页 */
public class ShowAdListener implements SplashAdListener {

    private ShowActivity activity;

    public ShowAdListener(ShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        ShowHandler.openMain(activity);
    }
}
