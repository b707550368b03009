/*
 * Reports a stored bitrate estimate through ExoPlayer's BandwidthMeter interface, and keeps the
 * handler and listener passed to the constructor in fields.
 */
package com.branovex.android.player;

import android.os.Handler;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

final class BandwidthEstimator implements BandwidthMeter {
    private final Handler eventHandler;
    private final EventListener eventListener;
    /**
     * Returned as is by getBitrateEstimate, which the BandwidthMeter contract defines in bits per
     * second.
     */
    private long bitrateEstimate;

    BandwidthEstimator(Handler eventHandler, EventListener eventListener) {
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
    }

    @Override
    public long getBitrateEstimate() {
        return bitrateEstimate;
    }
}
