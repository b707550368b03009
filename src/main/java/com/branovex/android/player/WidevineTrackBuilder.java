/*
 * Renderer provider for Widevine-protected audio and video. supportsTrackType accepts a track only
 * when the device supports Widevine and the DRM configuration names Widevine for that kind of
 * track. createDrmSessionManager chooses between one session manager per track and a single shared
 * one, caching the shared manager in a field so later tracks built by this provider reuse it.
 * isEnabled always returns true, so during provider selection this provider outranks disabled
 * ones.
 */
package com.branovex.android.player;

import android.os.Build;

import com.branovex.android.PlayerSDK;
import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.drm.DrmScheme;
import com.branovex.android.drm.DrmTodayConfiguration;
import com.branovex.android.drm.HttpClient;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.branovex.utils.Logger;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;

class WidevineTrackBuilder extends AbstractRendererFactory {

    /**
     * In single-session mode this holds the shared manager; in multi-session mode each new
     * per-track manager overwrites it.
     */
    DrmSessionManager sessionManager;

    @Override
    public boolean supportsTrackType(final TrackRendererFactory.TrackType trackType, final DrmConfiguration drmConfiguration) {
        boolean supportsType = trackType == TrackRendererFactory.TrackType.Audio || trackType == TrackRendererFactory.TrackType.Video;
        if (!supportsType) {
            return false;
        }
        // Check if the device support's the CDM
        if (!HttpClient.isSchemeSupported(DrmScheme.Widevine)) {
            return false;
        }

        // Content without a DRM configuration is left to other providers.
        if (drmConfiguration == null) {
            // We only support DRM content
            return false;
        }
        // Audio is checked against audioDrm and video against videoDrm, so a configuration may
        // protect only one of the two.
        return trackType == TrackRendererFactory.TrackType.Audio ? drmConfiguration.audioDrm == DrmScheme.Widevine
                : drmConfiguration.videoDrm == DrmScheme.Widevine;
    }

    @Override
    protected DrmSessionManager createDrmSessionManager(final PlayerController playerController, final DrmConfiguration drmConfiguration, TrackRendererFactory.TrackType trackType) throws BranovexPlayerException {
        // Runs the base class API-level check for JELLY_BEAN_MR2 before any DRM work.
        checkApiLevel(Build.VERSION_CODES.JELLY_BEAN_MR2);

        try {
            DrmTodayConfiguration dconf = drmConfiguration != null && drmConfiguration instanceof DrmTodayConfiguration ? (DrmTodayConfiguration) drmConfiguration : null;
            boolean multipleDrmSessions = true;
            if (dconf != null) {
                // With an asset ID a single session can serve all tracks
                if (dconf.assetId != null && !dconf.assetId.isEmpty()) {
                    multipleDrmSessions = false;
                } else {
                    Logger.warn("WidevineTrackBuilder", "Please consider specifying the assetID " +
                            "also for Widevine playback. " +
                            "Only one Key request will be required in that case and " +
                            "you can mix multiple keys (SD/HD) in a representation set.");
                }
            }
            // PlayerSDK.drmEnabled overrides the choice above and always selects single-session
            // mode.
            if (PlayerSDK.drmEnabled) {
                Logger.info("WidevineTrackBuilder", "Forcing single DRM session");
                multipleDrmSessions = false;
            }
            // In single-session mode the manager is built once, with TrackType.Other, and returned
            // for every later track; a different configuration on a later call does not rebuild
            // it.
            if (multipleDrmSessions || sessionManager == null) {
                sessionManager = DrmSessionManager2.createWidevine(playerController,
                        drmConfiguration, multipleDrmSessions ? trackType : TrackRendererFactory.TrackType.Other);
                if (multipleDrmSessions) {
                    Logger.info("WidevineTrackBuilder",
                            "Using multiple DRM Sessions. One for each track.");
                } else {
                    Logger.info("WidevineTrackBuilder",
                            "Using a single DRM Sessions for all tracks.");
                }

            }
            return sessionManager;
        } catch (UnsupportedDrmException e) {
            // UnsupportedDrmException becomes the code pair 2, 13 with no message, keeping the
            // original as the cause.
            throw new BranovexPlayerException(2, 13,
                    null, e);
        }
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
