/*
 * Each method hands its tag, message and optional cause straight to android.util.Log. The only
 * filter is chatty(), and it reads the PlayerSDK flags on every call, so changing a flag at
 * runtime takes effect on the next log line.
 */
package com.branovex.utils;

import android.util.Log;

import com.branovex.android.PlayerSDK;

/**
 * The SDK's log: each level goes to android.util.Log under the caller's tag. Verbose and debug
 * lines are written only while PlayerSDK.verboseLogging or PlayerSDK.debugEnabled is set.
 */
public final class Logger {
    private Logger() {
    }

    /**
     * True when either flag is set. info, warn and error never call this, so they write even with
     * both flags off.
     */
    private static boolean chatty() {
        return PlayerSDK.verboseLogging || PlayerSDK.debugEnabled;
    }

    public static void verbose(String tag, String message) {
        if (chatty()) {
            Log.v(tag, message);
        }
    }

    public static void debug(String tag, String message) {
        if (chatty()) {
            Log.d(tag, message);
        }
    }

    /**
     * Uses the same gate as the two-argument debug, so while the gate is closed the cause's stack
     * trace is dropped along with the message.
     */
    public static void debug(String tag, String message, Throwable cause) {
        if (chatty()) {
            Log.d(tag, message, cause);
        }
    }

    public static void info(String tag, String message, Throwable cause) {
        Log.i(tag, message, cause);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void warn(String tag, String message, Throwable cause) {
        Log.w(tag, message, cause);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void error(String tag, String message, Throwable cause) {
        Log.e(tag, message, cause);
    }
}
