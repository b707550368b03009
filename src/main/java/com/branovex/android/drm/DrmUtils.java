package com.branovex.android.drm;

/**
 * DRM helpers that need no MediaDrm.
 */
public final class DrmUtils {
    private DrmUtils() {
    }

    /**
     * The key system that serves content of the given scheme on this device: PlayReady content is
     * played with Widevine where the device has no PlayReady CDM (the session manager converts
     * the headers), a missing scheme means Widevine.
     */
    public static DrmScheme getKeySystem(DrmScheme scheme) {
        if (scheme == null || (scheme == DrmScheme.Playready && !HttpClient.isSchemeSupported(DrmScheme.Playready))) {
            return DrmScheme.Widevine;
        }
        return scheme;
    }
}
