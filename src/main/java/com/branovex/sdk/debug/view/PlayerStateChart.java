/*
 * Horizontal stacked-bar view of which playback state the player was in over the last 30 seconds.
 * As a player listener, it records each playback-state change with its wall-clock time in states
 * and trims samples that ended before that window. A repeating render task rebuilds a single bar
 * entry from those samples, one coloured segment per state plus a transparent filler, and redraws.
 * Listener registration and the render task follow setPlayerController and the view's attachment
 * to and detachment from its window. Other player callbacks are ignored.
 */
package com.branovex.sdk.debug.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;

import com.branovex.android.player.DisplayInfo;
import com.branovex.android.player.PlayerController;
import com.branovex.android.player.PlayerEventListener;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class PlayerStateChart extends HorizontalBarChart implements PlayerEventListener {

    private static final int idleColor = Color.parseColor("#bae1ff");
    private static final int preparingColor = Color.parseColor("#ffb3ba");
    private static final int bufferingColor = Color.parseColor("#ffdfba");
    private static final int pausingColor = Color.parseColor("#ffffba");
    private static final int playingColor = Color.parseColor("#baffc9");
    private static final int finishedColor = Color.parseColor("#dbe0c9");

    private PlayerController player;

    /**
     * State changes in arrival order with their start times; null until setPlayerController, which
     * starts a new list for each player.
     */
    private List<StateSample> states;

    /**
     * The one bar whose stacked values are replaced on every render pass.
     */
    private BarEntry barEntry;
    private BarData barData;

    /**
     * Scratch lists reused on each pass: segment lengths in seconds and their matching colors.
     */
    private ArrayList<Float> durations;
    private ArrayList<Integer> colors;

    private final Handler handler = new Handler();
    /**
     * Interval between render passes; -1 keeps the task from being scheduled.
     */
    private long renderIntervalMs = 33L;

    public PlayerStateChart(Context context) {
        super(context);
        initChart();
    }

    public PlayerStateChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChart();
    }

    public PlayerStateChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initChart();
    }

    private void initChart() {
        int backgroundColor = Color.parseColor("#88000000");

        setBackgroundColor(backgroundColor);

        List<LegendEntry> legendEntries = new ArrayList<>();
        // A custom legend is needed because the single data set has per-segment colors rather than
        // one labelled set per state.
        legendEntries.add(new LegendEntry("Idle", Legend.LegendForm.DEFAULT, Float.NaN, Float.NaN, null, idleColor));
        legendEntries.add(new LegendEntry("Preparing", Legend.LegendForm.DEFAULT, Float.NaN, Float.NaN, null, preparingColor));
        legendEntries.add(new LegendEntry("Buffering", Legend.LegendForm.DEFAULT, Float.NaN, Float.NaN, null, bufferingColor));
        legendEntries.add(new LegendEntry("Playing", Legend.LegendForm.DEFAULT, Float.NaN, Float.NaN, null, playingColor));
        legendEntries.add(new LegendEntry("Pausing", Legend.LegendForm.DEFAULT, Float.NaN, Float.NaN, null, pausingColor));
        legendEntries.add(new LegendEntry("Finished", Legend.LegendForm.DEFAULT, Float.NaN, Float.NaN, null, finishedColor));

        getLegend().setCustom(legendEntries);
        getLegend().setTextColor(Color.WHITE);

        setDrawGridBackground(false);

        setDrawValueAboveBar(true);
        setDescription(null);
        setDrawBorders(false);

        getAxisRight().setDrawLabels(false);
        getAxisRight().setDrawAxisLine(false);
        getAxisRight().setDrawGridLines(false);


        getAxisLeft().setTextColor(Color.WHITE);
        getAxisLeft().setDrawLabels(true);
        getAxisLeft().setDrawAxisLine(true);
        getAxisLeft().setDrawGridLines(false);

        getXAxis().setDrawLabels(false);
        getXAxis().setDrawAxisLine(false);
        getXAxis().setDrawGridLines(false);

        // With touch off, the bar can't be zoomed or dragged.
        setTouchEnabled(false);

        // Starts with no stacked values; updateChart fills them.
        barEntry = new BarEntry(0, new float[0]);

        BarDataSet bd = new BarDataSet(Collections.singletonList(barEntry), null);
        bd.setDrawValues(false);

        barData = new BarData(bd);

        setData(barData);

        durations = new ArrayList<>();
        colors = new ArrayList<>();

    }

    public void setPlayerController(PlayerController player) {

        // Unregisters from the previous player and cancels its render task before switching.
        if (this.player != null) {
            this.player.removePlayerListener(this);
            handler.removeCallbacks(renderTask);
        }
        this.player = player;
        // History restarts, so samples from another player never mix in.
        states = new ArrayList<>();
        this.player.addPlayerListener(this);
        if (renderIntervalMs != -1) {
            handler.postDelayed(renderTask, renderIntervalMs);
        }

        invalidate();
    }

    private final Runnable renderTask = new Runnable() {
        @Override
        public void run() {
            updateChart();

            notifyDataSetChanged();
            invalidate();
            handler.postDelayed(this, renderIntervalMs);
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before adding means reattaching never registers this listener twice.
        if (player != null) {
            player.removePlayerListener(this);
            player.addPlayerListener(this);
            handler.removeCallbacks(renderTask);
            if (renderIntervalMs != -1) {
                handler.postDelayed(renderTask, renderIntervalMs);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (player != null) {
            player.removePlayerListener(this);
        }
        // Removed even when there is no player, so no pass runs while the view is off-window.
        handler.removeCallbacks(renderTask);
        super.onDetachedFromWindow();
    }


    // Builds one stacked bar covering the last 30 seconds, one segment per state
    private void updateChart() {
        if (states == null) {
            return;
        }

        // Wall-clock time, matching the timestamps that onPlaybackEvent stores.
        long now = System.currentTimeMillis();

        durations.clear();
        colors.clear();

        long lastDuration = 0;
        // Walks from newest to oldest, so a segment's length is its start's age minus the time
        // already covered by newer segments.
        for (int i = states.size() - 1; i >= 0; i--) {
            StateSample sample = states.get(i);

            PlayerController.PlaybackState state = sample.state;
            int color;
            if (state == PlayerController.PlaybackState.Idle) {
                color = idleColor;
            } else if (state == PlayerController.PlaybackState.Preparing) {
                color = preparingColor;
            } else if (state == PlayerController.PlaybackState.Buffering) {
                color = bufferingColor;
            } else if (state == PlayerController.PlaybackState.Pausing) {
                color = pausingColor;
            } else if (state == PlayerController.PlaybackState.Playing) {
                color = playingColor;
            } else if (state == PlayerController.PlaybackState.Finished) {
                color = finishedColor;
            } else {
                color = Color.WHITE;
            }

            colors.add(color);
            long duration = now - sample.timestamp;

            // Capped at 30 s. Example: Playing began 5 s ago and Buffering 12 s ago. Playing gets
            // 5000 and Buffering 12000 - 5000 = 7000, leaving lastDuration at 12000.
            duration = Math.min(30000, duration) - lastDuration;

            lastDuration += duration;
            // Stored as negative seconds, so the segments sit on the negative side of the value
            // axis.
            durations.add(-duration / 1000.0f);

            // Stops after the first sample older than 30 s. Its segment was already clipped to
            // reach the window edge, and anything older is outside the window.
            if ((now - sample.timestamp) > 30000) {
                break;
            }
        }

        // Fill the rest of the window with a transparent segment
        if (lastDuration < 30000) {
            // Example: with lastDuration at 12000, a transparent 18 s segment completes the 30 s
            // bar.
            durations.add(-(30000 - lastDuration) / 1000.0f);
            colors.add(Color.TRANSPARENT);
        }

        // Colors are reversed and durations are copied in reverse, so each color stays paired with
        // its segment. Both run oldest first, with the filler at index 0.
        Collections.reverse(colors);

        float[] barEntries = new float[durations.size()];

        int val = 0;
        for (int i = durations.size() - 1; i >= 0; i--) {
            barEntries[val++] = durations.get(i);
        }

        barEntry.setVals(barEntries);

        // A new data set wraps the same entry with this pass's colors and replaces the one at
        // index 0.
        BarDataSet bd = new BarDataSet(
                Collections.singletonList(barEntry), null);

        bd.setColors(colors);
        bd.setDrawValues(false);

        barData.removeDataSet(0);
        barData.addDataSet(bd);
    }

    @Override
    public void onPlaybackEvent(PlayerController.PlaybackState state) {
        long now = System.currentTimeMillis();

        states.add(new StateSample(state, now));

        // The same 30 s window that updateChart draws.
        long deadline = now - 30000;

        // Drop old states, keeping the one that is still active at the deadline
        List<StateSample> chop = null;

        // A sample is dropped only when both it and the next sample are older than the deadline;
        // the last sample is always kept as the current state. With samples at -40 s, -35 s and
        // -10 s against a deadline of -30 s, -40 s is dropped and -35 s stays, since it was still
        // active at the deadline.
        for (int i = 0; i < states.size(); i ++) {
            StateSample sample = states.get(i);
            if (sample.timestamp >= deadline) {
                break;
            }

            if ((i + 1) < states.size()) {
                StateSample nextSample = states.get(i + 1);
                if (nextSample.timestamp >= deadline) {
                    break;
                }
            } else {
                break;
            }

            if (chop == null) {
                chop = new LinkedList<>();
            }
            chop.add(sample);
        }

        if (chop != null) {
            states.removeAll(chop);
        }

        // Redraws at once; the bar itself is rebuilt only by the render task.
        invalidate();
    }

    /**
     * The remaining PlayerEventListener callbacks do nothing; only playback-state changes feed the
     * chart.
     */
    @Override
    public void onPrepared() {

    }

    @Override
    public void onVideoSizeChanged(int videoWidth, int videoHeight, float pixelWidthHeightRatio) {

    }

    @Override
    public void onPositionChanged(long positionMs) {

    }

    @Override
    public void onDurationChanged(long durationMs, long liveEdgeUs) {

    }

    @Override
    public void onError(BranovexPlayerException e) {

    }

    @Override
    public void onTrackSelected(DisplayInfo selected, boolean userSelected) {

    }

    @Override
    public void onStopped() {

    }

    @Override
    public void onSeek(long millis) {

    }

    @Override
    public void onBuffered(long bufferedPositionMs) {

    }

    /**
     * A state paired with the wall-clock millisecond at which it began.
     */
    private static class StateSample {
        final PlayerController.PlaybackState state;
        final long timestamp;

        StateSample(PlayerController.PlaybackState state, long timestamp) {
            this.state = state;
            this.timestamp = timestamp;
        }
    }
}
