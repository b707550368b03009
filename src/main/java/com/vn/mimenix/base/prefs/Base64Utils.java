package com.vn.mimenix.base.prefs;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Base64 of a string's UTF-8 bytes.
 */
public final class Base64Utils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private Base64Utils() {
    }

    /** URL-safe and on one line, so that the result can name a file. */
    public static String encode(String text) {
        return encodeWithFlags(text, Base64.URL_SAFE | Base64.NO_WRAP);
    }

    public static String encodeWithFlags(String text, int flags) {
        return Base64.encodeToString(text.getBytes(UTF_8), flags);
    }
}
