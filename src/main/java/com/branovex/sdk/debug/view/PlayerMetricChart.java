/*
 * Line chart view that overlays live player metrics, chosen by a bit mask, with optional
 * horizontal lines at each video quality's bitrate. setPlayerController tears down any previous
 * run, builds one Metric per set bit, attaches each to this chart and the player, installs a fresh
 * LineData and starts a repeating render task on the handler. Each render pass adds a metric's
 * data set once it has entries, drops empty sets, redraws and reschedules itself until stopMetrics
 * removes it. The mask and quality axis are read only inside setPlayerController, so they must be
 * set before it is called.
 */
package com.branovex.sdk.debug.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;

import com.branovex.android.player.NoOpPlayerListener;
import com.branovex.android.player.PlayerController;
import com.branovex.android.player.models.VideoTrackQuality;
import com.branovex.sdk.debug.metrics.BandwidthMetric;
import com.branovex.sdk.debug.metrics.BufferAheadMetric;
import com.branovex.sdk.debug.metrics.BufferBehindMetric;
import com.branovex.sdk.debug.metrics.ChunkDownloadMetric;
import com.branovex.sdk.debug.metrics.Metric;
import com.branovex.sdk.debug.metrics.Metric.MetricCallback;
import com.branovex.sdk.debug.metrics.PlayingQualityMetric;
import com.branovex.sdk.debug.metrics.SelectedQualityMetric;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class PlayerMetricChart extends LineChart implements MetricCallback {

    /**
     * Returned to metrics through getMaximumDataAgeMs, the MetricCallback method; 30000 ms by
     * default.
     */
    private long maxDataAgeMs = 30000L;
    /**
     * Delay between render passes; 33 ms gives about 30 redraws a second.
     */
    private long renderIntervalMs = 33L;
    // Bit mask of the enabled metrics
    private int metricsMask = 0;

    private YAxis.AxisDependency qualityAxis = null;

    private LineData lineData;
    private List<Metric> metrics = new ArrayList<>();
    private QualityLines qualityLines;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the view; the render task runs there.
     */
    private Handler handler = new Handler();

    public PlayerMetricChart(Context context) {
        super(context);
        configureChart();
    }

    public PlayerMetricChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureChart();
    }

    public PlayerMetricChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        configureChart();
    }

    private void configureChart() {

        // Black at alpha 0x88, so the chart is a little over half opaque.
        int backgroundColor = Color.parseColor("#88000000");

        setBackgroundColor(backgroundColor);

        YAxis axis = getAxisLeft();
        axis.setTextColor(Color.GRAY);
        axis = getAxisRight();
        axis.setTextColor(Color.GRAY);
        getXAxis().setTextColor(Color.GRAY);
        getLegend().setTextColor(Color.WHITE);
        setDescription(null);
    }

    public boolean isEnabled(int flag) {
        // True only when every bit of flag is set: isEnabled(3) needs both 1 and 2, and
        // isEnabled(0) is always true.
        return (this.metricsMask & flag) == flag;
    }

    /** The metrics to show, as the bits that setPlayerController reads. */
    public void setMetricsMask(int metricsMask) {
        this.metricsMask = metricsMask;
    }

    /** The axis for quality lines, or null for none. Read in setPlayerController. */
    public void setQualityAxis(YAxis.AxisDependency qualityAxis) {
        this.qualityAxis = qualityAxis;
    }

    /**
     * Read each time the render task reschedules itself, so a change takes effect from the next
     * pass.
     */
    public void setRenderUpdateInterval(int millis) {
        this.renderIntervalMs = millis;
    }

    public void setPlayerController(PlayerController player) {

        // Cancels the previous render task and detaches the earlier metrics and quality lines, so
        // calling this again leaves no duplicate listeners.
        stopMetrics();

        if (qualityAxis != null) {
            // Any value other than LEFT selects the right axis.
            YAxis axis = qualityAxis == YAxis.AxisDependency.LEFT ? getAxisLeft() : getAxisRight();
            // A new QualityLines for each call; the previous one was detached by stopMetrics.
            qualityLines = new QualityLines(axis);
            qualityLines.attach(player);
        }

        // Bits 1, 2, 4 and 8 (buffer ahead, buffer behind, video and audio chunk time) go on the
        // right axis; 16, 32 and 64 (bandwidth, playing quality, selected quality) go on the left.
        // A mask of 20 enables video chunk time and bandwidth.
        if (isEnabled(1)) {
            metrics.add(new BufferAheadMetric(Color.BLUE, YAxis.AxisDependency.RIGHT));
        }
        if (isEnabled(2)) {
            metrics.add(new BufferBehindMetric(Color.RED, YAxis.AxisDependency.RIGHT));
        }
        if (isEnabled(4)) {
            metrics.add(new ChunkDownloadMetric(Color.GREEN, YAxis.AxisDependency.RIGHT, 1));
        }
        if (isEnabled(8)) {
            metrics.add(new ChunkDownloadMetric(Color.MAGENTA, YAxis.AxisDependency.RIGHT, 2));
        }
        if (isEnabled(16)) {
            metrics.add(new BandwidthMetric(Color.YELLOW, YAxis.AxisDependency.LEFT));
        }
        if (isEnabled(32)) {
            metrics.add(new PlayingQualityMetric(0xFF00FFFF, YAxis.AxisDependency.LEFT));
        }
        if (isEnabled(64)) {
            metrics.add(new SelectedQualityMetric(0XFFFFB347, YAxis.AxisDependency.LEFT));
        }

        // Each metric gets this chart as its callback along with the player.
        for (Metric metric : metrics) {
            metric.attach(this, player);
        }

        // Starts empty; data sets join it only in the render task, once they have entries.
        lineData = new LineData();

        setData(lineData);

        handler.postDelayed(renderTask, renderIntervalMs);
    }

    public void stopMetrics() {
        // Cancels the pending render pass before the metrics are detached and the list is cleared.
        handler.removeCallbacks(renderTask);

        if (qualityLines != null) {
            qualityLines.detach();
        }

        for (Metric metric : metrics) {
            metric.detach();
        }

        // Emptying the list lets the next setPlayerController rebuild it without repeats.
        metrics.clear();
    }

    @Override
    public void onMetricChanged(Metric metric) {
        // Only redraws; new data sets are picked up by the render task, not here.
        invalidate();
    }

    @Override
    public long getMaximumDataAgeMs() {
        return this.maxDataAgeMs;
    }

    public void setMaximumDataAgeMs(long maxDataAgeMs) {
        this.maxDataAgeMs = maxDataAgeMs;
    }

    private final Runnable renderTask = new Runnable() {
        @Override
        public void run() {

            LineDataSet dataSet;
            List sets = lineData.getDataSets();
            for (Metric metric : metrics) {
                dataSet = metric.getDataSet();
                // A set is added once, and only when it has entries, so metrics without samples
                // stay off the chart.
                if (!sets.contains(dataSet)) {
                    if (dataSet.getEntryCount() > 0) {
                        lineData.addDataSet(dataSet);
                    }
                }
            }

            // prune empty set
            for (int i = 0; i < lineData.getDataSets().size(); i++) {
                if (((ILineDataSet) sets.get(i)).getEntryCount() == 0) {
                    // The i-- keeps the index on the element that shifts into the removed slot.
                    // With sets [A, empty, empty, B], both empty sets go and B stays.
                    lineData.removeDataSet(i--);
                }
            }

            // Recomputes the data's bounds, then the chart's, before invalidate redraws.
            lineData.notifyDataChanged();

            notifyDataSetChanged();
            invalidate();

            // Reschedules itself, so passes continue until stopMetrics removes the callback.
            handler.postDelayed(this, renderIntervalMs);
        }
    };

    // Draws a horizontal line for every available video quality
    private class QualityLines extends NoOpPlayerListener {
        private final int color = Color.parseColor("#ff6961");
        private final YAxis axis;
        /**
         * The limit lines this object added, kept so the next onPrepared removes exactly those
         * from the axis.
         */
        private List<LimitLine> markers;
        private PlayerController player;

        QualityLines(YAxis axis) {
            this.axis = axis;
            this.markers = new LinkedList<>();
        }

        void attach(PlayerController player) {
            // Re-attaching first unregisters from the previous player.
            if (this.player != null) {
                detach();
            }
            this.player = player;
            this.markers.clear();
            player.addPlayerListener(this);
        }

        void detach() {
            this.player.removePlayerListener(this);
        }

        @Override
        public void onPrepared() {
            // Clears the lines from the previous preparation first, so repeated prepares don't
            // stack lines.
            for (LimitLine marker : markers) {
                axis.removeLimitLine(marker);
            }
            markers.clear();

            List<VideoTrackQuality> qualities = player.getVideoTrackQualities();
            float maxBitrate = 0f;

            LimitLine ll;
            for (VideoTrackQuality quality : qualities) {
                // Uses the same Mbps scale as BandwidthMetric: a bitrate of 2,500,000 draws at 2.5
                // and is labelled 2.50Mbps.
                float bitrateMbps = quality.getBitrate() / 1000000.0f;
                maxBitrate = Math.max(maxBitrate, bitrateMbps);
                ll = new LimitLine(
                        bitrateMbps,
                        String.format(Locale.US, "%.2fMbps", bitrateMbps));
                ll.setTextColor(Color.WHITE);
                ll.setLineColor(color);
                ll.setLineWidth(.4f);
                markers.add(ll);

                axis.addLimitLine(ll);
            }
        }
    }
}
