/*
 * String.valueOf passes a null message to Log.e as the text "null".
 */
package com.vn.mimenix.base.prefs;

import android.util.Log;

/**
 * Logging helpers.
 */
public final class LogUtils {

    private LogUtils() {
    }

    public static void logError(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
