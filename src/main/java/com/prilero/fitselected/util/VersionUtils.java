package com.prilero.fitselected.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.lanbezo.yogadaren.R;

public class VersionUtils {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** No self-update without a channel, nor for a channel whose store updates the app (R.string.store_channels). */
    public static boolean shouldCheckUpdate(String channel, Context context) {
        return !ChannelUtils.isBlank(channel)
                && !ChannelUtils.inList(channel, context.getString(R.string.store_channels));
    }
}
