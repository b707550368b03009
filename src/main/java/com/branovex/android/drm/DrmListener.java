package com.branovex.android.drm;

/**
 * Attached to a PlayerController for one playback; released when the player is released.
 */
public interface DrmListener {
    void release();
}
