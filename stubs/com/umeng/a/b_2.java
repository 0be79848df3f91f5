package com.umeng.a;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics class that the app calls under its obfuscated name (served by no registry
 * here): c(context) starts the analytics session; nothing is sent anywhere.
 */
public class b_2 {

    public static void c(Context context) {
    }
}
