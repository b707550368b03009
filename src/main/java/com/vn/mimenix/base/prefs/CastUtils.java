package com.vn.mimenix.base.prefs;

/**
 * Casts that answer null instead of throwing.
 */
public final class CastUtils {

    private CastUtils() {
    }

    /** The object as type, or null when it is not one. */
    public static <T> T cast(Object object, Class<T> type) {
        return type.isInstance(object) ? type.cast(object) : null;
    }
}
