package com.branovex.abr.gen;

import java.util.ArrayList;
import java.util.List;

/**
 * Sliding-percentile throughput estimate: each sample (bytes over elapsed ms) is weighted by its
 * byte count; the oldest samples leave once the weights pass percentileWeight. Until
 * minSampledBytes have been seen the estimate is defaultBitrateEstimate. The result is scaled by
 * estimateFraction. Bitrates are in bits per second.
 */
public class BandwidthEstimator {
    private final double maxWeight;
    private final double percentile;
    private final double alpha;
    private final long minSampledBytes;
    private final long defaultBitrateEstimate;
    private final double estimateFraction;

    private final List<double[]> samples = new ArrayList<>(); // {bitrate, weight}
    private double totalWeight;
    private long sampledBytes;
    private double lastSample = -1;

    public BandwidthEstimator(EstimatorConfiguration config) {
        maxWeight = config.getDouble("percentileWeight", 2000);
        percentile = config.getDouble("percentile", 0.5);
        alpha = config.getDouble("alpha", 0.4);
        minSampledBytes = (long) config.getDouble("minSampledBytes", 256 * 1024);
        defaultBitrateEstimate = (long) config.getDouble("defaultBitrateEstimate", 500000);
        estimateFraction = config.getDouble("estimateFraction", 1);
    }

    /**
     * @param partial true for a sample taken while the transfer still runs
     */
    public synchronized void addSample(int bytes, long elapsedMs, boolean partial) {
        if (elapsedMs <= 0 || bytes <= 0) {
            return;
        }
        double bitrate = bytes * 8000.0 / elapsedMs;
        // The last sample is smoothed: alpha is the weight of the newest one.
        lastSample = lastSample < 0 ? bitrate : alpha * bitrate + (1 - alpha) * lastSample;
        double weight = Math.sqrt(bytes);
        samples.add(new double[]{bitrate, weight});
        totalWeight += weight;
        sampledBytes += bytes;
        while (totalWeight > maxWeight && samples.size() > 1) {
            totalWeight -= samples.remove(0)[1];
        }
    }

    public synchronized long getEstimate() {
        if (sampledBytes < minSampledBytes || samples.isEmpty()) {
            return defaultBitrateEstimate;
        }
        List<double[]> sorted = new ArrayList<>(samples);
        java.util.Collections.sort(sorted, new java.util.Comparator<double[]>() {
            @Override
            public int compare(double[] a, double[] b) {
                return Double.compare(a[0], b[0]);
            }
        });
        double target = totalWeight * percentile;
        double acc = 0;
        for (double[] s : sorted) {
            acc += s[1];
            if (acc >= target) {
                return (long) (s[0] * estimateFraction);
            }
        }
        return (long) (sorted.get(sorted.size() - 1)[0] * estimateFraction);
    }

    /** The smoothed bitrate of the latest samples, or the default estimate before any. */
    public synchronized long getLastSample() {
        return lastSample < 0 ? defaultBitrateEstimate : (long) lastSample;
    }
}
