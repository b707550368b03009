package com.branovex.android.drm;

/**
 * A DrmListener that holds the DRM error behind a player error; the player reports that error
 * instead of the engine's cause.
 */
public interface DrmErrorListener extends DrmListener {
    Throwable getError();
}
