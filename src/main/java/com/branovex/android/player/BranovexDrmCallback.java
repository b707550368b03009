/*
 * Adds scheme UUID listing, a license duration and a release step to ExoPlayer's DRM license
 * callback contract.
 */
package com.branovex.android.player;

import com.google.android.exoplayer2.drm.MediaDrmCallback;

import java.util.List;
import java.util.UUID;

interface BranovexDrmCallback extends MediaDrmCallback {
    List<UUID> getSupportedUuids();

    long getLicenseDuration();

    void release();
}
