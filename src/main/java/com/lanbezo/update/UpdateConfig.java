package com.lanbezo.update;

import android.app.Activity;

import com.umeng.update.UmengUpdateAgent;

/** Starts the update check as YogaActivity sets it up. */
public class UpdateConfig {

    public static void checkUpdate(boolean autoPopup, boolean onlyWifi, Activity activity) {
        UmengUpdateAgent.setUpdateOnlyWifi(onlyWifi);
        UmengUpdateAgent.setUpdateAutoPopup(autoPopup);
        UmengUpdateAgent.update(activity);
    }
}
