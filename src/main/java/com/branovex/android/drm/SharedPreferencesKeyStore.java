/*
 * Persists serialized DRM key entries in an Android SharedPreferences file, one string entry per
 * key set id. Bytes are stored as single-line Base64 text and decoded on load. storeBytes uses
 * apply(), so the in-memory value updates at once while the disk write happens asynchronously.
 */
package com.branovex.android.drm;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.util.HashMap;
import java.util.Map;

/**
 * A Key Store implementation using the default Android Shared Preferences store
 */
public class SharedPreferencesKeyStore extends DrmKeyStore {

    protected final SharedPreferences prefs;


    public SharedPreferencesKeyStore(final Context context) {
        // Uses a fixed private preferences file name when none is given.
        this(context, "branovex.offline.keys");
    }

    public SharedPreferencesKeyStore(final Context context, final String preferencesID) {
        this(context.getSharedPreferences(preferencesID, Context.MODE_PRIVATE));
    }

    public SharedPreferencesKeyStore(final SharedPreferences prefs) {
        this.prefs = prefs;
    }

    @Override
    protected void storeBytes(final String keySetId, final byte[] bytes) {
        prefs.edit().putString(keySetId, encodeBase64(bytes)).apply();
    }

    @Override
    protected byte[] loadBytes(final String keySetId) {
        // A missing key yields null, which getKey in DrmKeyStore passes on as a null entry.
        final String dataString = prefs.getString(keySetId, null);
        if (dataString != null) {
            return decodeBase64(dataString);
        } else {
            return null;
        }
    }

    @Override
    protected Map<String, byte[]> loadAllBytes() {
        final Map<String, ?> allEntries = prefs.getAll();
        final Map<String, byte[]> result = new HashMap<String, byte[]>(allEntries.size());
        for (String key : allEntries.keySet()) {
            // Every value is cast to String, so the file is expected to hold only entries written
            // by storeBytes.
            final String data = (String) allEntries.get(key);
            if (data != null) {
                result.put(key, decodeBase64(data));
            }
        }
        return result;
    }

    private static String encodeBase64(final byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    private static byte[] decodeBase64(final String b64) {
        return Base64.decode(b64, Base64.NO_WRAP);
    }
}
