/*
 * Both public queries go through activeNetwork(). It answers null for a null context or a missing
 * ConnectivityManager, so in that case each query reports no network instead of throwing.
 */
package com.vn.mimenix.base.prefs;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's network state.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** "WIFI", "MOBILE" (or the type's name) for the active network, "NONE" without one. */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected())
            return "NONE";
        // Locale.US keeps the upper-casing independent of the device language; under Turkish rules
        // an i would become a dotted capital.
        return info.getTypeName().toUpperCase(java.util.Locale.US);
    }

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null)
            return null;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
