package com.branovex.utils;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** Time conversions and clock-style formatting. */
public final class TimeUtils {
    private TimeUtils() {
    }

    public static long usToMs(long us) {
        return us / 1000;
    }

    /** A duration as h:mm:ss.SSS (hours only when present). */
    public static String formatTime(long duration, TimeUnit unit) {
        long ms = unit.toMillis(duration);
        String sign = ms < 0 ? "-" : "";
        ms = Math.abs(ms);
        long h = ms / 3600000;
        long m = ms / 60000 % 60;
        long s = ms / 1000 % 60;
        return h > 0 ? String.format(Locale.US, "%s%d:%02d:%02d.%03d", sign, h, m, s, ms % 1000)
                : String.format(Locale.US, "%s%d:%02d.%03d", sign, m, s, ms % 1000);
    }

    /** Seconds as m:ss, or h:mm:ss when there are hours or showHours is set. */
    public static String formatTime(int seconds, boolean showHours) {
        int h = seconds / 3600;
        int m = seconds / 60 % 60;
        int s = seconds % 60;
        return h > 0 || showHours ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%d:%02d", m, s);
    }

    public static String formatTime(int seconds) {
        return formatTime(seconds, false);
    }
}
