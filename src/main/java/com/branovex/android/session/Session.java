package com.branovex.android.session;

/**
 * Resources of a playback (such as its DRM session) that outlive the PlayerController while the
 * app is in the background; released when the playback ends for good.
 */
public interface Session {
    void release();
}
