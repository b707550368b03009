/*
 * Looks up the application's own manifest meta-data and returns the string stored under
 * META_DATA_KEY as UTF-8 bytes, throwing when it is absent.
 */
package com.branovex;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the licence key from the application's manifest meta-data "com.branovex.license"; it
 * holds no key of its own.
 */
public class DefaultLicenseLoader implements LicenseLoader {
    public static final String META_DATA_KEY = "com.branovex.license";

    private final Context context;

    public DefaultLicenseLoader(Context context) {
        // The application context is kept instead of the caller's, so a long-lived loader does not
        // hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public byte[] getLicenseData() throws Exception {
        // Without GET_META_DATA, info.metaData stays null and every call would throw.
        ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        Bundle metaData = info.metaData;
        // A manifest with no meta-data at all yields a null bundle, which is treated like a
        // missing key.
        String key = metaData == null ? null : metaData.getString(META_DATA_KEY);
        if (key == null) {
            throw new IllegalStateException("No license key in the manifest meta-data " + META_DATA_KEY);
        }
        return key.getBytes("UTF-8");
    }
}
