/*
 * Gives every MediaLoadEventListener callback an empty body, so a subclass overrides only the load
 * or bandwidth events it needs. The class is abstract and can only be used through such a
 * subclass, although it declares no abstract methods.
 */
package com.branovex.android.player;

import com.branovex.android.player.exceptions.HttpResponseException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.upstream.DataSpec;

/**
 * Sample implementation of the MediaLoadEventListener interface that provides default implementations
 * for all methods.
 */
public abstract class BaseLoadListener implements MediaLoadEventListener {
    @Override
    public void onLoadStarted(final DataSpec dataSpec, final int dataType, final int trackType, final int trackSelectionReason, final Format trackFormat, final long mediaStartTimeMs, final long mediaEndTimeMs, final int elapsedSegmentDurationMs, final int expectedSegmentDurationMs) {

    }

    @Override
    public void onLoadCompleted(final DataSpec dataSpec, final int dataType, final int trackType, final int trackSelectionReason, final Format trackFormat, final long mediaStartTimeMs, final long mediaEndTimeMs, final long measuredBitrate, final long loadDurationMs, final long loadSizeBytes, final int elapsedSegmentDurationMs, final int expectedSegmentDurationMs) {

    }

    /**
     * Ignored by default, together with the HttpResponseException that describes the failed
     * request; a subclass that must react to load failures has to override this.
     */
    @Override
    public void onLoadError(final DataSpec dataSpec, final int dataType, final int trackType, final int trackSelectionReason, final Format trackFormat, final long mediaStartTimeMs, final long mediaEndTimeMs, final long measuredBitrate, final long loadDurationMs, final long loadSizeBytes, final int elapsedSegmentDurationMs, final int expectedSegmentDurationMs, final HttpResponseException responseException) {

    }

    @Override
    public void onLoadCanceled(final DataSpec dataSpec, final int dataType, final int trackType, final int trackSelectionReason, final Format trackFormat, final long mediaStartTimeMs, final long mediaEndTimeMs, final long measuredBitrate, final long loadDurationMs, final long loadSizeBytes, final int elapsedSegmentDurationMs, final int expectedSegmentDurationMs) {

    }

    /**
     * Bandwidth samples are dropped here as well; override to receive the elapsed time, the byte
     * count and the current bitrate estimate.
     */
    @Override
    public void onBandwidthSample(final int elapsedMs, final long bytes, final long bitrateEstimate) {

    }
}
