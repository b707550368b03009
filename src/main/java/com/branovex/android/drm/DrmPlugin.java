package com.branovex.android.drm;

import com.branovex.android.player.PlayerController;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.drm.DrmSession;

/**
 * Follows the DRM session managers of the SDK: created, a session acquired, closed and released.
 */
public interface DrmPlugin {
    void onSessionManagerCreated(DrmSessionManager<?> sessionManager, DrmConfiguration configuration, PlayerController owner);

    void onSessionAcquired(DrmInitData initData);

    void onSessionClosed();

    void onSessionReleased(DrmSession<?> session);
}
