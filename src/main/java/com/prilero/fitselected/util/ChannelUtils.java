/*
 * Decides whether a channel name appears in a comma-separated list, trimming each entry, so a
 * blank channel or a blank list never matches.
 */
package com.prilero.fitselected.util;

import com.prilero.fitselected.MyApplication;

public class ChannelUtils {

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** Whether this app's channel is in the comma list. */
    public static boolean matches(String channels) {
        // Whatever string the call returns goes through inList, so a null or blank result gives
        // false rather than an exception.
        return inList(com.wukongtv.b.a_2.a(MyApplication.instance), channels);
    }

    static boolean inList(String channel, String channels) {
        if (isBlank(channel) || isBlank(channels)) return false;
        for (String c : channels.split(",")) {
            // Example: channel "b" against " a, b ,c" splits into " b ", which trims to "b" and
            // matches.
            if (c.trim().equals(channel)) return true;
        }
        return false;
    }
}
