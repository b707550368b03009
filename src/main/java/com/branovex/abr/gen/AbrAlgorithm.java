package com.branovex.abr.gen;

/**
 * The ABR decision ("NBA"): the highest track whose bitrate, at the playback speed and download
 * time factor, fits the bandwidth estimate. A switch up waits until minDurationQualityIncreaseMs
 * of media are buffered; a switch down waits while more than maxDurationQualityDecreaseMs are
 * buffered, unless the player is buffering. Track indexes count from the lowest bitrate.
 */
public class AbrAlgorithm {
    private long minDurationQualityIncreaseMs;
    private long maxDurationQualityDecreaseMs;

    public boolean create(String name, AbrParameters parameters) {
        if (!"NBA".equals(name)) {
            return false;
        }
        minDurationQualityIncreaseMs = (long) parameters.getDouble("minDurationQualityIncreaseMs", 10000);
        maxDurationQualityDecreaseMs = (long) parameters.getDouble("maxDurationQualityDecreaseMs", 25000);
        return true;
    }

    public long selectTrack(AbrState state, BandwidthEstimator estimator) {
        if (state.tracks.isEmpty()) {
            return 0;
        }
        int ideal = fittingTrack(state, estimator.getEstimate());
        int current = Math.min(state.selectedTrack, state.tracks.size() - 1);
        if (state.decisionCount == 0) {
            state.reason = "initial";
            return ideal;
        }
        if (ideal > current && state.bufferedMs < minDurationQualityIncreaseMs && !state.buffering) {
            state.reason = "buffer too short to switch up";
            return current;
        }
        if (ideal < current && state.bufferedMs > maxDurationQualityDecreaseMs && !state.buffering) {
            state.reason = "buffer long enough to stay";
            return current;
        }
        state.reason = ideal > current ? "bandwidth up" : ideal < current ? "bandwidth down" : "bandwidth";
        return ideal;
    }

    /**
     * Aborts the running chunk (returns a lower track) when the buffer is below the safe size and
     * the selected track no longer fits the estimate.
     */
    public long evaluateAbort(AbrState state, BandwidthEstimator estimator, long positionUs, long bufferedUs, long estimate) {
        int current = state.selectedTrack;
        if (state.tracks.isEmpty() || bufferedUs / 1000 >= state.safeBufferSizeMs) {
            return current;
        }
        int fitting = fittingTrack(state, estimator.getLastSample());
        if (fitting < current) {
            state.reason = "abort: buffer below safe size";
            return fitting;
        }
        return current;
    }

    private static int fittingTrack(AbrState state, long bitrate) {
        double factor = Math.max(state.playbackSpeed, 0.1f) * Math.max(state.downloadTimeFactor, 0.01f);
        int index = 0;
        for (int i = 0; i < state.tracks.size(); i++) {
            if (state.tracks.get(i).getBitrate() * factor <= bitrate) {
                index = i;
            }
        }
        return index;
    }
}
