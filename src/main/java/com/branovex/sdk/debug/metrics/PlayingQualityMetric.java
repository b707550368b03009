/*
 * Plots the bitrate of each new format reported to the player's bitrate listeners, divided by one
 * million, as a step line held out to both chart edges. A listener is created and registered on
 * attach and removed on detach. Highlighting is turned off on the data set.
 */
package com.branovex.sdk.debug.metrics;

import com.branovex.android.player.FormatChangeListener;
import com.branovex.android.player.PlayerController;
import com.branovex.android.player.models.VideoTrackQuality;
import com.github.mikephil.charting.components.YAxis;
import com.google.android.exoplayer2.Format;

public class PlayingQualityMetric extends Metric {

    private FormatChangeListener listener;

    public PlayingQualityMetric(int color, YAxis.AxisDependency axis) {
        super(color, axis);
        dataSet.setHighlightEnabled(false);
    }

    @Override
    protected void onAttach(PlayerController player) {
        listener = new QualityListener();
        player.addBitrateListener(listener);
    }

    @Override
    protected void onDetach(PlayerController player) {
        player.removeBitrateListener(listener);
        listener = null;
    }

    @Override
    protected String getLabel() {
        return "Playing quality";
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

    private final class QualityListener implements FormatChangeListener {

        @Override
        public void onFormatChanged(Format format, int trackType, long positionMs) {

        }

        @Override
        public void onFormatChangedWithQuality(Format format, int trackType, long positionMs, VideoTrackQuality videoTrackQuality) {
            if (format.bitrate >= 0) {
                addValue(format.bitrate / 1000000.0f);
            }
        }
    }
}
