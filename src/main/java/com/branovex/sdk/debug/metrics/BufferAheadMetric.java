/*
 * Every intervalMs, samples how far the buffered position is ahead of the content position,
 * dividing the difference by one million. A self-reposting task on a Handler does the sampling;
 * onAttach starts it and onDetach removes it.
 */
package com.branovex.sdk.debug.metrics;

import android.os.Handler;

import com.branovex.android.player.PlayerController;
import com.github.mikephil.charting.components.YAxis;

public class BufferAheadMetric extends Metric {
    private Handler handler = new Handler();
    private long intervalMs = 100;

    public BufferAheadMetric(int color, YAxis.AxisDependency axis) {
        super(color, axis);
    }

    @Override
    protected void onAttach(PlayerController player) {
        if (intervalMs != -1) {
            handler.postDelayed(refreshTask, intervalMs);
        }
    }

    @Override
    protected void onDetach(PlayerController player) {
        handler.removeCallbacks(refreshTask);
    }

    @Override
    protected String getLabel() {
        return "Buffer ahead";
    }

    /**
     * Reposts itself after each sample until onDetach removes it. attach sets player before
     * onAttach, and detach calls onDetach before clearing player.
     */
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            addValue((player.getBufferedPositionMs() - player.getContentPositionMs()) / 1000000.0f);
            handler.postDelayed(this, intervalMs);
        }
    };
}
