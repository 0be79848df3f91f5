package com.umeng.update;

/**
 * Stand-in for the Umeng update configuration that the app calls under its obfuscated name (served by no
 * registry here): a(channel) names the app's channel; no update service is asked.
 */
public class c {
    public static void a(String appChannel) {
    }
}
