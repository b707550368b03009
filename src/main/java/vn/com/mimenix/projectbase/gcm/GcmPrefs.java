package vn.com.mimenix.projectbase.gcm;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The device's push registration id, kept in the app's preferences.
 */
public final class GcmPrefs {

    private static final String FILE = "gcm";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    private GcmPrefs() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** The stored id, or "" before any registration. */
    public static String getRegistrationId(Context context) {
        return prefs(context).getString(KEY_REGISTRATION_ID, "");
    }

    public static void storeRegistrationId(Context context, String registrationId) {
        prefs(context).edit().putString(KEY_REGISTRATION_ID, registrationId).apply();
    }
}
