package com.branovex.android.drm;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * An ephemeral in memory key store. All contents are lost once the VM is destroyed.
 */
public class MemoryKeyStore extends DrmKeyStore {

    /**
     * Static, so every instance shares the same entries for the life of the process.
     */
    private static final Map<String, byte[]> entries = new HashMap<>();

    @Override
    protected void storeBytes(final String keySetId, final byte[] bytes) {
        entries.put(keySetId, bytes);
    }

    @Override
    protected byte[] loadBytes(final String keySetId) {
        return entries.get(keySetId);
    }

    @Override
    protected Map<String, byte[]> loadAllBytes() {
        // Read-only view of the live map: later puts still show through it.
        return Collections.unmodifiableMap(entries);
    }
}
