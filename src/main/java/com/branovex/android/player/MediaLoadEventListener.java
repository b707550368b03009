package com.branovex.android.player;

import com.branovex.android.player.exceptions.HttpResponseException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.upstream.DataSpec;

/**
 * Receives information about media data load events.
 */
public interface MediaLoadEventListener {

    /**
     * Called when a load starts.
     */
    void onLoadStarted(DataSpec dataSpec, int dataType, int trackType, int trackSelectionReason, Format trackFormat, long mediaStartTimeMs, long mediaEndTimeMs, int mediaType, int retryCount);

    /**
     * Called when a load is completed.
     */
    void onLoadCompleted(DataSpec dataSpec, int dataType, int trackType, int trackSelectionReason, Format trackFormat, long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs, long loadDurationMs, long bytesLoaded, int mediaType, int retryCount);

    /**
     * Called when the load encountered an error.
     */
    void onLoadError(DataSpec dataSpec, int dataType, int trackType, int trackSelectionReason, Format trackFormat, long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs, long loadDurationMs, long bytesLoaded, int mediaType, int retryCount, HttpResponseException error);

    /**
     * Called when the load was cancelled.
     */
    void onLoadCanceled(DataSpec dataSpec, int dataType, int trackType, int trackSelectionReason, Format trackFormat, long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs, long loadDurationMs, long bytesLoaded, int mediaType, int retryCount);

    /**
     * Reports a bandwidth sample.
     *
     * @param totalLoadTimeMs total load time
     * @param totalBytesLoaded total bytes loaded
     * @param bitrateEstimate calculated bitrate
     */
    void onBandwidthSample(int totalLoadTimeMs, long totalBytesLoaded, long bitrateEstimate);

}
