package com.branovex.utils;

import java.util.Locale;

/**
 * Locales from the language tags that manifests carry ("en", "en-US", "pt_BR").
 */
public final class LocaleUtils {
    private LocaleUtils() {
    }

    public static Locale toLocale(String language) {
        String[] parts = language.replace('_', '-').split("-", 3);
        if (parts.length == 1) {
            return new Locale(parts[0]);
        } else if (parts.length == 2) {
            return new Locale(parts[0], parts[1]);
        }
        return new Locale(parts[0], parts[1], parts[2]);
    }
}
