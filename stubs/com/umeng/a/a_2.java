package com.umeng.a;

/**
 * Stand-in for the Umeng analytics configuration that the app calls under its obfuscated name (served by no
 * registry here): a(channel) names the app's channel; nothing is sent anywhere.
 */
public class a_2 {
    public static void a(String appChannel) {
    }
}
