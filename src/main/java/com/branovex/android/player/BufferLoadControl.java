/*
 * Decides for ExoPlayer when to buffer more media and when to start playback, using a low and a
 * high watermark over buffered media time with hysteresis: loading starts below the low mark,
 * stops above the high mark, and in between keeps whatever state it had. The constructor converts
 * the millisecond settings of BufferConfiguration into microseconds once. shouldContinueLoading
 * updates the shared loading flag, holds a playback priority in the PriorityTaskManager while
 * loading, and posts each change to an optional listener. Stop and release clear the flag and
 * reset the allocator, and track selection restores the allocator's target size.
 */
package com.branovex.android.player;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;

import com.branovex.utils.Logger;
import com.branovex.utils.TimeUtils;
import com.branovex.android.PlayerSDK;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.util.PriorityTaskManager;

import java.util.concurrent.TimeUnit;

/**
 * Load control that keeps loading until the buffer exceeds the high watermark and then lets it drain
 * down to the low watermark before loading again. While the device is charging, loading also continues
 * in between unless the configuration allows draining while charging.
 */
class BufferLoadControl implements LoadControl {

    /**
     * Receives each change of the loading flag, posted through the handler given to the
     * constructor; bufferRatio is bytes allocated divided by the configured buffer size.
     */
    public interface LoadStateListener {
        //called when the loading state is changed. Forced == true means the buffer is below the low watermark
        void onLoadStateChanged(boolean loading, boolean forced, float bufferRatio);
    }

    /**
     * Results of getBufferState: above the high mark, between the marks inclusive, or below the
     * low mark.
     */
    private static final int BUFFER_STATE_HIGH = 0;
    private static final int BUFFER_STATE_MIDDLE = 1;
    private static final int BUFFER_STATE_LOW = 2;

    private final DefaultAllocator allocator;
    private final BufferConfiguration configuration;

    private final long minBufferUs;
    private final long maxBufferUs;
    private final long initialBufferUs;
    private final long rebufferUs;
    private final boolean timeBasedBuffering;
    private final boolean ignoreBatteryState;
    private final long backBufferUs;
    private final int targetBufferSize;
    private final PriorityTaskManager priorityTaskManager;

    /**
     * Current fill/drain decision and the hysteresis memory that is read back in the middle band;
     * while it is true the playback priority is held in priorityTaskManager.
     */
    private boolean loading;
    private final Handler handler;
    private final LoadStateListener listener;
    /**
     * Created on the first battery query and reused after that.
     */
    private IntentFilter batteryFilter;

    BufferLoadControl(BufferConfiguration configuration) {
        this(configuration, null, null);
    }

    BufferLoadControl(BufferConfiguration configuration, Handler handler, LoadStateListener listener) {
        // The allocator is created to trim on reset, with a segment size taken from the
        // configuration; its target size is set in onTracksSelected.
        allocator = new DefaultAllocator(true, configuration.bufferSegmentSize);
        this.configuration = configuration;
        this.handler = handler;
        this.listener = listener;
        priorityTaskManager = new PriorityTaskManager();

        targetBufferSize = configuration.bufferSizeBytes;
        // Example: a lowMediaTimeMs of 15000 gives a minBufferUs of 15000000.
        minBufferUs = configuration.lowMediaTimeMs * 1000L;
        maxBufferUs = configuration.highMediaTimeMs * 1000L;
        initialBufferUs = configuration.minPlaybackStartMs * 1000L;
        rebufferUs = configuration.minRebufferStartMs * 1000L;
        timeBasedBuffering = configuration.prioritizeTimeOverSizeThresholds;
        ignoreBatteryState = configuration.drainWhileCharging;
        backBufferUs = configuration.backBufferDuration * 1000L;
    }

    @Override
    public void onPrepared() {
        // Preparation clears the loading flag but keeps allocated memory.
        stopLoading(false);
    }

    @Override
    public void onTracksSelected(Renderer[] renderers, TrackGroupArray trackGroups,
                                 TrackSelectionArray trackSelections) {
        // Resetting a trimming allocator sets its target to zero, so the configured size is
        // applied again on every track selection.
        allocator.setTargetBufferSize(targetBufferSize);
    }

    @Override
    public void onStopped() {
        stopLoading(true);
    }

    @Override
    public void onReleased() {
        stopLoading(true);
    }

    @Override
    public Allocator getAllocator() {
        return allocator;
    }

    int getTargetBufferSize() {
        return targetBufferSize;
    }

    public long getMinBufferUs() {
        return minBufferUs;
    }

    public long getMaxBufferUs() {
        return maxBufferUs;
    }

    @Override
    public long getBackBufferDurationUs() {
        return backBufferUs;
    }

    @Override
    public boolean retainBackBufferFromKeyframe() {
        return false;
    }

    @Override
    public boolean shouldStartPlayback(long bufferedDurationUs, float playbackSpeed, boolean rebuffering) {
        // Rebuffering uses its own threshold. Example: with rebufferUs 2000000 and 1500000 µs
        // buffered, the result is false unless size-based buffering is on and the allocated bytes
        // already reach the target. A threshold of zero or less starts playback at once.
        long minBufferUs = rebuffering ? rebufferUs : initialBufferUs;
        return minBufferUs <= 0 || bufferedDurationUs >= minBufferUs
                || (!timeBasedBuffering && allocator.getTotalBytesAllocated() >= targetBufferSize);
    }

    @Override
    public boolean shouldContinueLoading(long bufferedDurationUs, float playbackSpeed) {
        final int bufferState = getBufferState(bufferedDurationUs);
        final boolean isFull = allocator.getTotalBytesAllocated() >= targetBufferSize;
        final boolean oldState = loading;

        // In the middle band a charging device switches loading on before the rules below run, so
        // the band keeps filling instead of draining; drainWhileCharging disables this.
        if (bufferState == BUFFER_STATE_MIDDLE && !ignoreBatteryState && isCharging()) {
            loading = true;
        }
        // In time-based mode the buffer always loads below the low mark, even with the byte target
        // reached. In the middle band it continues only if it was already loading and is not full,
        // and above the high mark it stops. Example with marks of 10 s and 30 s: loading starts at
        // 5 s, continues through 20 s, and stops past 30 s; on the way down it stays off at 20 s
        // until the buffer falls below 10 s.
        if (timeBasedBuffering) {
            loading = bufferState == BUFFER_STATE_LOW || (bufferState != BUFFER_STATE_HIGH && loading && !isFull);
        } else {
            // Size-based mode applies the byte target to both the low and the middle case, but it
            // always loads while less than the initial playback threshold is buffered, whether
            // full or not.
            loading = (!isFull && (bufferState == BUFFER_STATE_LOW || (bufferState != BUFFER_STATE_HIGH && loading)))
                    || bufferedDurationUs < initialBufferUs;
        }
        // Priority is added or removed only on a change, so each add is matched by one remove.
        if (loading != oldState) {
            if (loading) {
                priorityTaskManager.add(C.PRIORITY_PLAYBACK);
            } else {
                priorityTaskManager.remove(C.PRIORITY_PLAYBACK);
            }
        }

        if (loading != oldState) {
            Logger.debug("LoadControl", String.format("Loading state changed to '%s'. C:%s Low:%s High:%s",
                    loading ? "fill" : "drain",
                    TimeUtils.formatTime(bufferedDurationUs, TimeUnit.MICROSECONDS),
                    TimeUtils.formatTime(minBufferUs, TimeUnit.MICROSECONDS),
                    TimeUtils.formatTime(maxBufferUs, TimeUnit.MICROSECONDS)
            ));
            // Forced marks a change made below the low watermark.
            notifyLoadStateListener(loading, bufferState == BUFFER_STATE_LOW);
        }
        return loading;
    }

    private boolean isCharging() {
        if (batteryFilter == null) {
            batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        }
        // A null receiver returns the last sticky battery intent without registering anything; a
        // missing intent counts as not charging.
        Intent batteryStatus = PlayerSDK.getContext().registerReceiver(null, batteryFilter);
        if (batteryStatus != null) {
            int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            // A full battery that is still plugged in counts as charging.
            boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING
                    || status == BatteryManager.BATTERY_STATUS_FULL;
            return isCharging;
        } else {
            return false;
        }
    }

    /**
     * Both marks fall inside the middle band: a buffer of exactly maxBufferUs or exactly
     * minBufferUs is MIDDLE.
     */
    private int getBufferState(long bufferedDurationUs) {
        return bufferedDurationUs > maxBufferUs ? BUFFER_STATE_HIGH
                : (bufferedDurationUs < minBufferUs ? BUFFER_STATE_LOW : BUFFER_STATE_MIDDLE);
    }

    private void stopLoading(boolean reset) {
        // Remove the priority only if loading had added it, which keeps adds and removes balanced.
        if (loading) {
            priorityTaskManager.remove(C.PRIORITY_PLAYBACK);
        }
        loading = false;
        // Stop and release pass true to free allocator memory; prepare passes false.
        if (reset) {
            allocator.reset();
        }
    }

    private void notifyLoadStateListener(final boolean loading, final boolean forced) {
        if (handler != null && listener != null) {
            // Values are read now, before posting, so the listener sees the state at the time of
            // the change. Example: 6000000 of 12000000 bytes gives 0.5, and a configured size of
            // zero gives 0.
            final int totalBytesAllocated = allocator.getTotalBytesAllocated();
            final float bufferRatio = configuration.bufferSizeBytes != 0 ? (float) totalBytesAllocated / (float) configuration.bufferSizeBytes : 0;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onLoadStateChanged(loading, forced, bufferRatio);
                }
            });
        }
    }

}
