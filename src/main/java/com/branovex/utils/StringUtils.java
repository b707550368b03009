/*
 * Each helper returns display text and keeps no state. join adds items through
 * StringBuilder.append, so a null item shows as "null".
 */
package com.branovex.utils;

import java.util.Locale;

/** Joins strings and formats sizes and rates for logs and debug views. */
public final class StringUtils {
    private StringUtils() {
    }

    public static String join(Iterable<?> items, String separator) {
        StringBuilder out = new StringBuilder();
        for (Object item : items) {
            if (out.length() > 0) {
                out.append(separator);
            }
            out.append(item);
        }
        return out.toString();
    }

    public static String formatBytes(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        // The unit index is floor(log base 1024 of bytes). For 1536 it is 1, so the value is 1536
        // / 1024 = 1.5 and charAt(0) picks K, giving "1.5 KiB".
        int unit = (int) (Math.log(bytes) / Math.log(1024));
        return String.format(Locale.US, "%.1f %siB", bytes / Math.pow(1024, unit), "KMGTPE".charAt(unit - 1));
    }

    public static String formatBitrate(long bitsPerSecond) {
        if (bitsPerSecond < 1000) {
            return bitsPerSecond + " bps";
        }
        // Works the same way in powers of 1000. For 2,500,000 the unit is 2, the value is 2.5 and
        // the prefix is "M", giving "2.5 Mbps".
        int unit = (int) (Math.log(bitsPerSecond) / Math.log(1000));
        return String.format(Locale.US, "%.1f %sbps", bitsPerSecond / Math.pow(1000, unit), "kMGTPE".charAt(unit - 1));
    }

    public static String formatBandwidth(long bitsPerSecond) {
        return formatBitrate(bitsPerSecond);
    }
}
