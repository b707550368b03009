package com.branovex.android.player;

import com.branovex.android.player.models.VideoTrackQuality;

/**
 * <p>Receives callbacks when the video track quality changes</p>
 */
public interface VideoTrackQualityListener {
    /**
     * Single abstract method, so implementations receive every quality change through this one
     * call.
     */
    void onQualityChanged(VideoTrackQuality videoTrackQuality);
}
