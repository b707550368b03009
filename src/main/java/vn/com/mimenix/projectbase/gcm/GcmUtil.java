package vn.com.mimenix.projectbase.gcm;

import android.app.Activity;
import android.util.Log;

/**
 * Push registration after sign-in.
 */
public final class GcmUtil {

    private GcmUtil() {
    }

    /**
     * The id itself comes from the push service's token callback, which stores it in
     * {@link GcmPrefs}; no push service runs here, so this only reports whether one is stored.
     */
    public static void register(Activity activity) {
        Log.i("GcmUtil", GcmPrefs.getRegistrationId(activity).isEmpty() ? "no push registration yet" : "push registration stored");
    }
}
