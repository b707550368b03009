/*
 * Plots the player's bandwidth estimate as a chart series in Mbps. Attaching registers a load
 * listener on the player, and each completed load appends the player's latest bitrate estimate
 * through addValue. Detaching unregisters that same listener and drops it, so onAttach has to run
 * before onDetach for the removal to find it.
 */
package com.branovex.sdk.debug.metrics;

import com.branovex.android.player.BaseLoadListener;
import com.branovex.android.player.PlayerController;
import com.github.mikephil.charting.components.YAxis;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.upstream.DataSpec;

public class BandwidthMetric extends Metric {

    private BandwidthListener listener;

    public BandwidthMetric(int color, YAxis.AxisDependency axis) {
        super(color, axis);
    }

    @Override
    protected void onAttach(PlayerController player) {
        // A fresh listener for each attach, kept in the field so onDetach removes the same
        // instance.
        listener = new BandwidthListener();
        player.addDataLoadListener(listener);
    }

    @Override
    protected void onDetach(PlayerController player) {
        player.removeDataLoadListener(listener);
        listener = null;
    }

    @Override
    protected String getLabel() {
        return "Bandwidth est.";
    }

    @Override
    protected boolean hasLatestPoint() {
        return true;
    }

    @Override
    protected boolean hasOldestPoint() {
        return true;
    }

    @Override
    protected boolean recordsPreviousValue() {
        return true;
    }

    // Samples the player's bandwidth estimate (in Mbps) after every completed load.
    private class BandwidthListener extends BaseLoadListener {

        @Override
        public void onLoadCompleted(DataSpec dataSpec, int dataType, int trackType, int trackSelectionReason, Format format, long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs, long loadDurationMs, long bytesLoaded, int dataSourceId, int requestId) {
            // player is the field inherited from Metric; a load that completes while it is null
            // adds no sample.
            if (player != null) {
                // Dividing by 1,000,000 gives the Mbps scale the quality lines in
                // PlayerMetricChart also use: an estimate of 4,500,000 plots as 4.5.
                addValue(player.getLastBitrateEstimate() / 1000000.0f);
            }
        }
    }

}
