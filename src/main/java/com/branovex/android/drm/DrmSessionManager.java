package com.branovex.android.drm;

import com.google.android.exoplayer2.drm.ExoMediaCrypto;

/**
 * The SDK's DRM session manager: the engine's session manager, attached to its player as a
 * DrmErrorListener, so a licence failure it holds becomes the player's error and its sessions are
 * released with the player.
 */
public interface DrmSessionManager<T extends ExoMediaCrypto> extends com.google.android.exoplayer2.drm.DrmSessionManager<T>, DrmErrorListener {
}
