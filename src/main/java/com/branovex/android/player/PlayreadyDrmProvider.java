/*
 * Decides whether PlayReady renderers should handle a track and builds their DRM session manager.
 * supportsTrackType accepts a track only if it is audio or video, HttpClient reports PlayReady
 * support, a DRM configuration exists and that configuration names PlayReady for the track's type.
 * createDrmSessionManager then checks the API level and delegates to DrmSessionManager2.
 */
package com.branovex.android.player;

import android.os.Build;

import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.drm.DrmScheme;
import com.branovex.android.drm.HttpClient;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;

class PlayreadyDrmProvider extends AbstractRendererFactory {
    @Override
    public boolean supportsTrackType(TrackRendererFactory.TrackType type, DrmConfiguration config) {
        // Subtitle, DtsAudio and Other tracks are never handled here.
        if (type != TrackRendererFactory.TrackType.Audio && type != TrackRendererFactory.TrackType.Video) {
            return false;
        }

        // If PlayReady is not supported
        if (!HttpClient.isSchemeSupported(DrmScheme.Playready)) {
            return false;
        }

        // Only protected sources are handled
        if (config == null) {
            return false;
        }

        // PlayReady must be requested for the track
        if (type == TrackRendererFactory.TrackType.Audio) {
            // Audio and video are checked separately, so a stream may use PlayReady for one and a
            // different scheme for the other.
            return config.audioDrm == DrmScheme.Playready;
        } else {
            return (config.videoDrm == DrmScheme.Playready);
        }

    }

    @Override
    protected DrmSessionManager createDrmSessionManager(PlayerController player, DrmConfiguration drmConfig, TrackRendererFactory.TrackType type) throws BranovexPlayerException {
        // This check runs first, so older devices fail before DrmSessionManager2 is reached.
        checkApiLevel(Build.VERSION_CODES.JELLY_BEAN_MR2);
        try {
            DrmSessionManager sessionManager = DrmSessionManager2.createPlayReady(player, drmConfig, type);
            return sessionManager;
        } catch (UnsupportedDrmException e) {
            // A device that cannot create the PlayReady DRM is reported as a
            // BranovexPlayerException with codes 2 and 13 and no message.
            throw new BranovexPlayerException(2, 13, null, e);
        }
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
