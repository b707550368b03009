/*
 * Plots the bitrate of each video quality the player reports as selected, divided by one million,
 * as a step line held out to both chart edges. The metric is itself the quality listener, so
 * attach and detach add and remove this instance. Highlighting is turned off on the data set.
 */
package com.branovex.sdk.debug.metrics;

import com.branovex.android.player.PlayerController;
import com.branovex.android.player.VideoTrackQualityListener;
import com.branovex.android.player.models.VideoTrackQuality;
import com.github.mikephil.charting.components.YAxis;

public class SelectedQualityMetric extends Metric implements VideoTrackQualityListener {
    public SelectedQualityMetric(int color, YAxis.AxisDependency axis) {
        super(color, axis);
        dataSet.setHighlightEnabled(false);
    }

    @Override
    protected void onAttach(PlayerController player) {
        player.addQualityListener(this);
    }

    @Override
    protected void onDetach(PlayerController player) {
        player.removeQualityListener(this);
    }

    @Override
    public void onQualityChanged(VideoTrackQuality videoTrackQuality) {
        addValue(videoTrackQuality.getBitrate() / 1000000.0f);
    }

    @Override
    protected String getLabel() {
        return "Selected quality";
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
}
