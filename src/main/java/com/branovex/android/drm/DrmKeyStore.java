package com.branovex.android.drm;

import com.branovex.android.player.DrmKeyStorage;

import java.util.HashMap;
import java.util.Map;

public abstract class DrmKeyStore {

    /**
     * Stores a key entry.
     *
     * @param keySetId the key set id
     * @param key the key entry
     */
    public final void putKey(final String keySetId, final DrmKeyStorage key) {
        // Serialization happens here, so subclasses only ever handle raw bytes. A null key throws
        // before anything is stored.
        storeBytes(keySetId, key.serialize());
    }

    /**
     * Loads a key entry for the given key set id from the key store
     *
     * @param keySetId the key set id
     * @return the key entry
     */
    public final DrmKeyStorage getKey(final String keySetId) {
        final byte[] bytes = loadBytes(keySetId);
        // Subclasses report a missing entry as null. That null is passed on rather than turned
        // into an empty entry.
        if (bytes == null) {
            return null;
        }
        return new DrmKeyStorage(bytes);
    }

    /**
     * Loads all stored key sets
     *
     * @return all key entries
     */
    public final Map<String, DrmKeyStorage> getKeys() {
        final Map<String, byte[]> bytes = loadAllBytes();
        final Map<String, DrmKeyStorage> result = new HashMap<>();
        // A null map from the subclass counts as empty. Callers always get a new, modifiable map
        // and never null.
        if (bytes != null) {
            for (String key : bytes.keySet()) {
                result.put(key, new DrmKeyStorage(bytes.get(key)));
            }
        }
        return result;
    }


    /**
     * Stores the given bytes for the given key set id
     *
     * @param keySetId the key set id
     * @param bytes  the byte array with the serialized key
     */
    protected abstract void storeBytes(String keySetId, byte[] bytes);

    /**
     * Loads the bytes stored for the given key set id
     *
     * @param keySetId the key set id
     * @return the byte array with the serialized key
     */
    protected abstract byte[] loadBytes(String keySetId);

    /**
     * Loads all bytes stored in the key store
     *
     * @return all stored keys
     */
    protected abstract Map<String, byte[]> loadAllBytes();

}
