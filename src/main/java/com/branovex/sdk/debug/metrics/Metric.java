/*
 * Base for chart series that collect time-stamped values from a player and turn them into a line
 * whose x axis is seconds relative to now. Subclasses register their own listeners in onAttach and
 * onDetach and push values through addValue. A host implementing MetricCallback calls attach and
 * then polls getDataSet, which drops samples older than the host's maximum age and re-places every
 * point. Samples and chart entries are kept in parallel and must stay index-aligned.
 */
package com.branovex.sdk.debug.metrics;

import com.branovex.android.player.PlayerController;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class Metric {

    /**
     * getDataSet pairs samples.get(i) with entries.get(i), so any entry added without a matching
     * sample must be removed before that pairing loop runs.
     */
    private final List<Sample> samples = new LinkedList<>();
    private final List<Entry> entries = new LinkedList<>();
    protected final LineDataSet dataSet;
    protected PlayerController player;

    private MetricCallback callback;

    private float lastValue;
    private boolean pendingReset;

    private final boolean keepsOldest;
    private final boolean keepsLatest;
    private final boolean recordsPrevious;

    /**
     * hasLatestPoint, hasOldestPoint and recordsPreviousValue are read once here, so their results
     * stay fixed for the object's life.
     */
    public Metric(int color, YAxis.AxisDependency axis) {
        dataSet = new LineDataSet(entries, getLabel());
        dataSet.setColor(color);
        dataSet.setCircleColor(color);
        dataSet.setLineWidth(1.0f);
        dataSet.setDrawCircles(false);
        dataSet.setDrawValues(false);
        dataSet.setAxisDependency(axis);
        keepsLatest = hasLatestPoint();
        keepsOldest = hasOldestPoint();
        recordsPrevious = recordsPreviousValue();
    }

    /**
     * New entries get x 0, and getDataSet sets their real x. With recordsPrevious, lastValue 2
     * followed by addValue(5) at time t stores (t,2) and then (t,5), so the line jumps vertically.
     * After attach, lastValue is -1, so the first such call also stores a -1 point.
     */
    protected void addValue(float value) {
        long now = System.currentTimeMillis();
        // Repeat the previous value at the same time to draw a step instead of a slope
        if (recordsPrevious) {
            samples.add(new Sample(now, lastValue));
            dataSet.addEntry(new Entry(0, lastValue));
        }

        lastValue = value;
        samples.add(new Sample(now, lastValue));
        dataSet.addEntry(new Entry(0, lastValue));
    }

    /**
     * Needs an attached callback. Example: age 30000 ms, now 100000, samples at 65000, 68000 and
     * 75000. The first two are dropped and firstChopped is the 68000 sample. An oldest point with
     * its value is added at 70000 (x -30), and a trailing point with the 75000 value is added at x
     * 0.
     */
    public LineDataSet getDataSet() {
        long now = System.currentTimeMillis();
        long deadline = now - callback.getMaximumDataAgeMs();

        // Drop samples older than the maximum data age
        Sample firstChopped = null;
        Iterator<Sample> iterator = samples.iterator();
        while (iterator.hasNext()) {
            Sample sample = iterator.next();
            if (sample.time < deadline) {
                iterator.remove();
                dataSet.removeFirst();
                firstChopped = sample;
            } else {
                break;
            }
        }

        // Swaps the first entry for one built from the first sample and inserted by x; the entry
        // count is unchanged.
        if (samples.size() > 0) {
            dataSet.removeFirst();
            Sample firstSample = samples.get(0);
            dataSet.addEntryOrdered(new Entry((firstSample.time - now) / 1000.0f, firstSample.value));
        }

        // Remove the trailing point added on the previous pass
        if (pendingReset) {
            // That entry has no matching sample, so it must go before the index-paired loop below.
            dataSet.removeLast();
            pendingReset = false;
        }

        // Re-position entries relative to the current time
        for (int i = 0; i < samples.size(); i++) {
            Entry point = entries.get(i);
            Sample sample = samples.get(i);

            point.setX((sample.time - now) / 1000.0f);
            point.setY(sample.value);
        }

        // Extend the last dropped value to the left edge of the chart
        if (keepsOldest && firstChopped != null) {
            // On the next pass this synthetic sample is older than the deadline, so it is dropped
            // and becomes firstChopped again, carrying the value forward.
            samples.add(0, new Sample(now - callback.getMaximumDataAgeMs(), firstChopped.value));
            dataSet.addEntryOrdered(new Entry(-callback.getMaximumDataAgeMs() / 1000.0f, firstChopped.value));
        }

        // Extend the latest value to the right edge of the chart
        if (samples.size() > 0 && keepsLatest) {
            dataSet.addEntry(new Entry(0, samples.get(samples.size() - 1).value));
            pendingReset = true;
        }

        return dataSet;
    }

    protected void notifyHost() {
        callback.onMetricChanged(this);
    }

    protected abstract void onAttach(PlayerController player);

    protected abstract void onDetach(PlayerController player);

    protected boolean hasLatestPoint() {
        return false;
    }

    protected boolean hasOldestPoint() {
        return false;
    }

    protected boolean recordsPreviousValue() {
        return false;
    }

    protected abstract String getLabel();

    /**
     * Detaches from any previous player first. The fields are set before onAttach so that subclass
     * listeners can read player.
     */
    public void attach(MetricCallback callback, PlayerController player) {
        if (this.player != null) {
            detach();
        }
        this.callback = callback;
        this.player = player;

        lastValue = -1;

        onAttach(player);
    }

    public void detach() {
        onDetach(player);
        player = null;
        callback = null;
    }

    private static class Sample {
        float value;
        long time;

        Sample(long time, float value) {
            this.value = value;
            this.time = time;
        }
    }

    public interface MetricCallback {
        void onMetricChanged(Metric metric);

        long getMaximumDataAgeMs();
    }
}
