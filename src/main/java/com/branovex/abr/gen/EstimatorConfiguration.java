package com.branovex.abr.gen;

/**
 * Settings of a BandwidthEstimator: percentileWeight, percentile, alpha, minSampledBytes,
 * defaultBitrateEstimate and estimateFraction.
 */
public class EstimatorConfiguration extends Parameters {
}
