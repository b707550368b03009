/*
 * Reads and writes app settings in two private SharedPreferences files: one for filter values, and
 * one holding the current language code.
 */
package vn.com.mimenix.cliptv.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtils {

    public static void putFilterValue(Context context, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences("vega_filter", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void setLanguage(Context context, String language) {
        // apply() commits asynchronously, so a read right after this call in the same process
        // already sees the new value.
        SharedPreferences prefs = context.getSharedPreferences("LANGUAGE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("CURRENT_LANGUAGE", language);
        editor.apply();
    }

    /**
     * Returns "en" until setLanguage has stored a value.
     */
    public static String getLanguage(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("LANGUAGE", Context.MODE_PRIVATE);
        return prefs.getString("CURRENT_LANGUAGE", "en");
    }


    /**
     * Gives direct access to the same file that putFilterValue writes.
     */
    public static SharedPreferences getFilterPrefs(Context context) {
        return context.getSharedPreferences("vega_filter", Context.MODE_PRIVATE);
    }
}
