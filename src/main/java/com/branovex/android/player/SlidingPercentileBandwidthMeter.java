/*
 * Measures download throughput for ExoPlayer and feeds it to the inherited BandwidthEstimator,
 * which turns the samples into a bitrate estimate. Each transfer source has its own TransferState
 * in a map: onTransferStart creates or resets it, onBytesTransferred adds up bytes and emits a
 * sample once a time or byte threshold is reached, and onTransferEnd flushes the remainder and
 * removes the state. Every sample also goes to the optional EstimateListener together with the
 * current estimate. The transfer callbacks and getBitrateEstimate are all synchronized on the
 * meter.
 */
package com.branovex.android.player;

import com.branovex.abr.gen.BandwidthEstimator;
import com.branovex.abr.gen.EstimatorConfiguration;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Clock;

import java.util.HashMap;

/**
 * Estimates network bandwidth by using a sliding-window percentile approach to weight recent samples.
 */
public final class SlidingPercentileBandwidthMeter extends BandwidthEstimator implements ModuleRegistry.ModuleEvent,
        BandwidthMeter, TransferListener<Object> {

    /**
     * Builder for a {@link SlidingPercentileBandwidthMeter}.
     */
    public static final class Builder {

        /**
         * Only the default estimate, the fraction and the listener have setters; the weight,
         * percentile, alpha, minimum sampled bytes and both sampling thresholds always keep the
         * values set in the constructor.
         */
        private int maxWeight;
        private float percentile;
        private EstimateListener estimateListener;
        private float alpha;
        private long minSampledBytes;
        private long defaultBitrateEstimate;
        private float estimateFraction;

        private static final int MAX_WEIGHT = 2000;
        private static final float PERCENTILE = 0.5f;
        private static final float ALPHA = 0.4f;
        /**
         * 256 KiB, that is 262144 bytes, passed on as minSampledBytes.
         */
        private static final long MIN_SAMPLED_BYTES = 256 * 1024;
        private static final long DEFAULT_BITRATE_ESTIMATE = 500000L;
        private static final float ESTIMATE_FRACTION = 1f;

        private int bytesThreshold;
        private int intervalMs;

        /**
         * Creates a builder with default configuration.
         */
        public Builder() {
            maxWeight = MAX_WEIGHT;
            percentile = PERCENTILE;
            alpha = ALPHA;
            minSampledBytes = MIN_SAMPLED_BYTES;
            defaultBitrateEstimate = DEFAULT_BITRATE_ESTIMATE;
            // A sample is cut after 512 KiB (524288 bytes) or 1000 ms, whichever comes first.
            bytesThreshold = 512 * 1024;
            intervalMs = 1000;
            estimateFraction = ESTIMATE_FRACTION;
        }

        /**
         * Sets the default bitrate estimate.
         */
        public Builder setDefaultBitrateEstimate(long defaultBitrateEstimate) {
            this.defaultBitrateEstimate = defaultBitrateEstimate;
            return this;
        }

        /**
         * Sets the fraction used to scale the estimates.
         */
        public Builder setEstimateFraction(float estimateFraction) {
            this.estimateFraction = estimateFraction;
            return this;
        }

        /**
         * Sets the estimate listener for updating estimate values.
         */
        public Builder setEstimateListener(EstimateListener estimateListener) {
            this.estimateListener = estimateListener;
            return this;
        }

        /**
         * Builds a {@link SlidingPercentileBandwidthMeter} using the provided configuration.
         */
        public SlidingPercentileBandwidthMeter build() {
            // Each setting goes to the estimator as a string under its key name; note that
            // maxWeight is sent under the key percentileWeight.
            EstimatorConfiguration conf = new EstimatorConfiguration();
            conf.set("percentileWeight", String.valueOf(maxWeight));
            conf.set("percentile", String.valueOf(percentile));
            conf.set("alpha", String.valueOf(alpha));
            conf.set("minSampledBytes", String.valueOf(minSampledBytes));
            conf.set("defaultBitrateEstimate", String.valueOf(defaultBitrateEstimate));
            conf.set("estimateFraction", String.valueOf(estimateFraction));
            return new SlidingPercentileBandwidthMeter(conf, bytesThreshold, intervalMs, estimateListener);
        }

    }

    /**
     * Per-source progress: clock times of the transfer start and the last sample, bytes since that
     * sample, and the length the DataSpec requested.
     */
    private class TransferState {
        long startTime;
        long lastSampleTime;
        int bytesSinceSample;
        long totalBytes;
    }

    private final Clock clock;

    private final EstimateListener estimateListener;

    /**
     * Keyed by the source object, so concurrent transfers from different sources are sampled
     * independently.
     */
    private HashMap<Object, TransferState> transferStates = new HashMap<>();
    private final int bytesThreshold;
    private final int intervalMs;
    /**
     * Milliseconds from start to end of the latest transfer that still had unsampled bytes when it
     * ended; other transfers leave it unchanged.
     */
    private long lastTransferDuration;

    private SlidingPercentileBandwidthMeter(EstimatorConfiguration config,
                                            int bytesThreshold,
                                            int intervalMs,
                                            EstimateListener estimateListener) {
        super(config);
        this.bytesThreshold = bytesThreshold;
        this.intervalMs = intervalMs;
        // Uses the elapsed-realtime clock, so wall-clock changes do not distort the measured
        // intervals.
        this.clock = Clock.DEFAULT;
        this.estimateListener = estimateListener;
    }

    public long getLastTransferDuration() {
        return lastTransferDuration;
    }

    @Override
    public synchronized long getBitrateEstimate() {
        return getEstimate();
    }

    @Override
    public synchronized void onTransferStart(Object source, DataSpec dataSpec) {
        // A repeated start for the same source reuses and resets its state instead of adding
        // another entry.
        TransferState transferState = transferStates.get(source);
        if (transferState == null) {
            transferState = new TransferState();
            transferStates.put(source, transferState);
        }

        transferState.lastSampleTime = clock.elapsedRealtime();
        transferState.startTime = transferState.lastSampleTime;
        // The requested length is only passed to the listener as the overall size; the estimate
        // does not use it.
        transferState.totalBytes = dataSpec.length;
        transferState.bytesSinceSample = 0;
    }

    @Override
    public synchronized void onBytesTransferred(Object source, int bytes) {
        TransferState transferState = transferStates.get(source);
        // Bytes from a source whose transfer was never started are ignored.
        if (transferState == null) {
            return;
        }
        long now = clock.elapsedRealtime();
        long diff = now - transferState.lastSampleTime;
        transferState.bytesSinceSample += bytes;
        // Example: 100 KB (102400 bytes) arriving every 300 ms stays under 524288 bytes, so the
        // sample is cut by time at 1200 ms, carrying 409600 bytes over 1200 ms.
        if (diff >= intervalMs || transferState.bytesSinceSample >= bytesThreshold) {
            addSample(transferState.bytesSinceSample, diff, true);
            // The listener is notified after addSample, so the estimate it receives already
            // includes this sample.
            notifyListener(diff, transferState.totalBytes, transferState.bytesSinceSample);
            transferState.lastSampleTime = now;
            transferState.bytesSinceSample = 0;
        }
    }

    @Override
    public synchronized void onTransferEnd(Object source) {
        TransferState transferState = transferStates.get(source);
        if (transferState == null) {
            return;
        }
        // A transfer whose bytes were all sampled already adds nothing at its end and leaves
        // lastTransferDuration unchanged.
        if (transferState.bytesSinceSample != 0 ){
            long now = clock.elapsedRealtime();
            long diff = now - transferState.lastSampleTime;
            lastTransferDuration = now - transferState.startTime;
            // The final partial sample is passed with false, whereas threshold samples pass true.
            addSample(transferState.bytesSinceSample, diff, false);
            notifyListener(diff, transferState.totalBytes, transferState.bytesSinceSample);
        }
        // After removal, byte callbacks from this source are ignored until it starts a new
        // transfer.
        transferStates.remove(source);
    }

    private void notifyListener(long elapsedMs, long total, long bytes) {
        if (estimateListener != null) {
            // elapsedMs is narrowed to int; the total and the byte count fill the listener's
            // overall and bytes arguments.
            estimateListener.onBandwidthSample((int) elapsedMs, total, bytes, getEstimate());
        }
    }

    /**
     * Interface definition for a callback to be notified when a network bandwidth sample is
     * available.
     */
    public interface EstimateListener {
        /**
         * Called when a bandwidth sample received.
         *
         * @param elapsedMs The number of milliseconds measured for the sample.
         * @param overall   The length of the requested data.
         * @param bytes     The number of bytes transferred.
         * @param estimate  The current bitrate estimate
         */
        void onBandwidthSample(int elapsedMs, long overall, long bytes, long estimate);
    }

}
