/*
 * Plots how long each media chunk took to download, for either video or audio, as a chart series.
 * Attaching registers a load listener. Each completed load whose format's sample MIME type matches
 * the configured kind adds its load duration and then calls notifyHost. Loads with no format, no
 * MIME type, or the other kind are ignored.
 */
package com.branovex.sdk.debug.metrics;

import com.branovex.android.player.BaseLoadListener;
import com.branovex.android.player.PlayerController;
import com.github.mikephil.charting.components.YAxis;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.upstream.DataSpec;

public class ChunkDownloadMetric extends Metric {

    // 1 for video chunks, 2 for audio chunks
    private final int trackType;
    private ChunkListener listener;

    public ChunkDownloadMetric(int color, YAxis.AxisDependency axis, int trackType) {
        super(color, axis);
        this.trackType = trackType;
    }

    @Override
    protected void onAttach(PlayerController player) {
        listener = new ChunkListener();
        player.addDataLoadListener(listener);
    }

    @Override
    protected void onDetach(PlayerController player) {
        player.removeDataLoadListener(listener);
        listener = null;
    }

    @Override
    protected String getLabel() {
        // Any trackType other than 1 is labelled (A), so only 1 reads as video.
        return "Chunk dl. time " + (trackType == 1 ? "(V)" : "(A)");
    }

    private class ChunkListener extends BaseLoadListener {
        @Override
        public void onLoadCompleted(DataSpec dataSpec, int dataType, int trackType, int trackSelectionReason, Format format, long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs, long loadDurationMs, long bytesLoaded, int dataSourceId, int requestId) {
            if (format != null) {
                String mime = format.sampleMimeType;
                if (mime != null) {
                    // The outer field is named explicitly because the callback's own trackType
                    // parameter shadows it. A MIME type such as video/avc matches only type 1, and
                    // audio/mp4a-latm matches only type 2.
                    if (ChunkDownloadMetric.this.trackType == 1 && mime.contains("video")
                            || ChunkDownloadMetric.this.trackType == 2 && mime.contains("audio")) {
                        // Load duration in seconds, as the other series on its axis: 250 ms plots as 0.25.
                        addValue(loadDurationMs / 1000.0f);
                        // Reached only for matching chunks, after the new value is added.
                        notifyHost();
                    }
                }
            }
        }
    }

}
