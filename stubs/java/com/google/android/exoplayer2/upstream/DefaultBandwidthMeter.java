/* Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2), which no registry serves at that version:
 * only the members this project calls or overrides, written from those callers. It decodes and draws nothing. */
package com.google.android.exoplayer2.upstream;

import android.os.Handler;
import android.os.SystemClock;

/**
 * Estimates the bitrate as bytes over time of all transfers, the last sample winning; before the
 * first sample it answers 1,000,000 bps, which callers (AbrTrackSelection) read as no measurement yet.
 */
public final class DefaultBandwidthMeter implements BandwidthMeter, TransferListener<Object> {
    public static final class Builder {
        private Handler eventHandler;
        private EventListener eventListener;

        public Builder setEventListener(Handler eventHandler, EventListener eventListener) {
            this.eventHandler = eventHandler;
            this.eventListener = eventListener;
            return this;
        }

        public DefaultBandwidthMeter build() {
            return new DefaultBandwidthMeter(eventHandler, eventListener);
        }
    }

    private final Handler eventHandler;
    private final EventListener eventListener;
    private int streamCount;
    private long sampleStartMs;
    private long sampleBytes;
    private long bitrateEstimate = 1000000;

    public DefaultBandwidthMeter() {
        this(null, null);
    }

    public DefaultBandwidthMeter(Handler eventHandler, EventListener eventListener) {
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
    }

    @Override
    public synchronized long getBitrateEstimate() {
        return bitrateEstimate;
    }

    @Override
    public synchronized void onTransferStart(Object source, DataSpec dataSpec) {
        if (streamCount++ == 0) {
            sampleStartMs = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public synchronized void onBytesTransferred(Object source, int bytes) {
        sampleBytes += bytes;
    }

    @Override
    public synchronized void onTransferEnd(Object source) {
        if (--streamCount > 0) {
            return;
        }
        final int elapsedMs = (int) (SystemClock.elapsedRealtime() - sampleStartMs);
        final long bytes = sampleBytes;
        if (elapsedMs > 0) {
            bitrateEstimate = bytes * 8000 / elapsedMs;
        }
        final long bitrate = bitrateEstimate;
        sampleBytes = 0;
        if (eventHandler != null && eventListener != null) {
            eventHandler.post(new Runnable() {
                @Override
                public void run() {
                    eventListener.onBandwidthSample(elapsedMs, bytes, bitrate);
                }
            });
        }
    }
}
