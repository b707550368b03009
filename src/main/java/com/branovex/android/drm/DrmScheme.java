package com.branovex.android.drm;

/** The DRM systems the SDK plays. */
public enum DrmScheme {
    Widevine, Playready, Oma
}
