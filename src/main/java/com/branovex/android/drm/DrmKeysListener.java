package com.branovex.android.drm;

/**
 * Told when the licence keys of the current content have been loaded.
 */
public interface DrmKeysListener {
    void onKeysLoaded();
}
