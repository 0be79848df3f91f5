package com.wukongtv.sdk;

import android.content.Context;

/**
 * Stand-in for the Wukong SDK's start-up call, under the obfuscated name the app uses (served by no registry
 * here): a(context, key) starts the SDK with the app's key; this stand-in has nothing to start.
 */
public class a_2 {

    public static void a(Context context, String key) {
    }
}
