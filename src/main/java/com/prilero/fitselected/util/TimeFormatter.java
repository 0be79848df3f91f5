package com.prilero.fitselected.util;

import java.util.Locale;

public class TimeFormatter {

    /** ms as mm:ss, or hh:mm:ss from one hour. */
    public static String format(long ms) {
        long seconds = ms / 1000;
        long h = seconds / 3600, m = seconds / 60 % 60, s = seconds % 60;
        if (h > 0) return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
        return String.format(Locale.US, "%02d:%02d", m, s);
    }
}
