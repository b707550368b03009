/*
 * Chooses which track of an ExoPlayer track group to play, treating index 0 as the highest
 * bitrate, by handing the choice to one of four strategies picked from the ABR configuration's
 * method value. updateSelectedTrack asks the strategy for an index, may keep the current index
 * because of buffer thresholds, steps past blacklisted tracks, reports any change through the
 * player's event dispatcher and logs the result. A manual format from the configuration, or the
 * keep-initial flag, marks the selection manual and freezes it. evaluateQueueSize tells the player
 * how many queued chunks to keep. Every selection made by one factory shares one AbrContext, which
 * reads configuration live from the player when one is given and otherwise uses defaults.
 */
package com.branovex.android.player;

import android.os.Handler;
import android.os.SystemClock;

import com.branovex.android.SdkConsts;
import com.branovex.utils.Logger;
import com.branovex.utils.StringUtils;
import com.branovex.utils.TimeUtils;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.source.SampleStream;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.chunk.MediaChunk;
import com.google.android.exoplayer2.trackselection.BaseTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.Util;

import java.util.List;
import java.util.concurrent.TimeUnit;

class AbrTrackSelection extends BaseTrackSelection {

    /**
     * Created once in the constructor and never replaced; on each adaptive update its label and
     * reason are copied into reason and selectionReason.
     */
    private final AbrStrategy strategy;
    private final AbrContext context;

    /**
     * Index into this selection's tracks; it starts at -1 and is replaced before the constructor
     * ends whenever it is still negative.
     */
    private int selectedIndex;
    /**
     * Either C.SELECTION_REASON_MANUAL, which freezes updates while manualSelection or
     * keepInitialSelection is set, or whatever the strategy last reported.
     */
    private int selectionReason;
    /**
     * Readable label for the log line; the buffer and blacklist guards overwrite the strategy's
     * label with their own explanation.
     */
    private String reason = "";

    private AbrTrackSelection(TrackGroup group, int[] tracks, AbrContext context) {
        super(group, tracks);
        this.context = context;
        AbrConfiguration config = context.getAbrConfig();
        selectedIndex = -1;
        selectionReason = C.SELECTION_REASON_ADAPTIVE;
        reason = "ABR";
        // Method 2 cycles through every track, 3 alternates between the two ends of the list, 4
        // uses the external NBA algorithm, and any other value uses the bandwidth estimate. The
        // strategy must exist before the initial pick below, because that pick calls it.
        switch (config.method) {
            case 2: {
                strategy = new IteratingAbrStrategy(this);
                break;
            }
            case 3: {
                strategy = new FlipAbrStrategy(this);
                break;
            }
            case 4: {
                strategy = new NbaAbrStrategy(this);
                break;
            }
            default: {
                strategy = new BandwidthAbrStrategy(this);
            }
        }
        // A manual format that matches no track yields -1, so the strategy pick below still runs,
        // but the reason stays manual.
        if (config.manualSelection != null) {
            selectedIndex = findManualFormatIndex(config);
            selectionReason = C.SELECTION_REASON_MANUAL;
        }

        if (selectedIndex < 0) {
            // Long.MIN_VALUE as the time argument makes the bandwidth strategy skip the blacklist
            // check for this first pick.
            selectedIndex = strategy.selectIndex(0, 0, Long.MIN_VALUE);
        }

        // Keeping the initial pick reuses the manual reason, so updateSelectedTrack returns early
        // for as long as the flag stays set.
        if (config.keepInitialSelection) {
            selectionReason = C.SELECTION_REASON_MANUAL;
            reason = "Keep-Initial";
        }
        if (context.player != null) {
            // Each bandwidth sample lets the strategy decide whether the chunk now loading should
            // be dropped; only the NBA strategy can answer true. Cancelling goes through the
            // renderer's current stream, and nothing happens when there is no renderer or stream.
            context.player.getEventDispatcher().addBandwidthListener(new SlidingPercentileBandwidthMeter.EstimateListener() {
                @Override
                public void onBandwidthSample(int elapsedMs, long bytes, long totalBytes, long bitrateEstimate) {
                    final AbrConfiguration config = context.getAbrConfig();
                    if (selectionReason == C.SELECTION_REASON_MANUAL && config != null && config.manualSelection != null) {
                        // Manual selection
                        return;
                    }
                    // The sample's byte count, total bytes and elapsed milliseconds are passed, in
                    // that order, into shouldAbort's three parameters.
                    if (strategy.shouldAbort(bytes, totalBytes, elapsedMs)) {
                        final Renderer renderer = context.renderer;
                        if (renderer != null) {
                            final SampleStream stream = renderer.getStream();
                            if (stream != null) {
                                stream.cancelLoading();
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public int getSelectionReason() {
        return selectionReason;
    }

    @Override
    public Object getSelectionData() {
        return null;
    }

    /**
     * Runs the strategy, then applies the guards in a fixed order: buffer thresholds first, then
     * the blacklist search, so a track kept by a buffer guard is still checked for blacklisting.
     * The passed estimate is not used; the strategy and the blacklist check both receive the
     * elapsed-realtime clock instead.
     */
    @Override
    public void updateSelectedTrack(long currentPositionUs, long bufferedUs, long currentEstimate) {
        AbrConfiguration config = context.getAbrConfig();
        // Manual state is kept only while the configuration still asks for it; once
        // manualSelection and keepInitialSelection are both cleared, adaptation resumes on the
        // next call.
        if (selectionReason == C.SELECTION_REASON_MANUAL && (config.manualSelection != null || config.keepInitialSelection)) {
            logTrackSelection(bufferedUs);
            return;
        }
        long nowMs = SystemClock.elapsedRealtime();
        int current = selectedIndex;
        int next = strategy.selectIndex(currentPositionUs, bufferedUs, nowMs);
        // Label and reason come from the strategy before the guards run, so a guard can keep the
        // strategy's reason while replacing the label.
        reason = strategy.getLabel();
        selectionReason = strategy.getReason();
        selectedIndex = next;
        if (selectedIndex == current) {
            logTrackSelection(bufferedUs);
            return;
        }
        // Get the currently selected format and the new format.
        Format currentFormat = getFormat(current);
        Format selectedFormat = getFormat(selectedIndex);
        // If the new format is higher quality than the current selection, only select it if the buffer is sufficiently
        // full.
        if (selectedFormat.bitrate > currentFormat.bitrate && bufferedUs < config.minDurationForQualityIncreaseUs) {
            reason = "Unchanged because Buffer < Min-Duration-For-Quality-Increase";
            selectedIndex = current;
        } else if (selectedFormat.bitrate < currentFormat.bitrate && bufferedUs >= config.maxDurationForQualityDecreaseUs) {
            // If the new format is lower quality than the current selection and the buffer is sufficiently full
            // then maintain the existing format to avoid a too early switch down
            reason = "Unchanged because Buffer >= Max-Duration-For-Quality-Decrease";
            selectedIndex = current;
        }

        // The blacklist is checked with the same clock value the strategy was given.
        if (isBlacklisted(selectedIndex, nowMs)) {
            // If the currently selected format is blacklisted then we try to switch
            // to a lower/higher quality track
            // We go down the ladder first
            int oldSelection = selectedIndex;
            int newSelection = selectedIndex;
            // Incrementing moves toward lower bitrates; the first track that is not blacklisted is taken.
            while (newSelection < length() && isBlacklisted(newSelection, nowMs)) {
                newSelection++;
            }
            // Reached only when every index from the current one to the last is blacklisted; the
            // search then restarts toward index 0 from the current one.
            if (newSelection >= length()) {
                // We are at the bottom, try to switch to a higher quality then
                newSelection = selectedIndex;
                // The upward search in quality restarts from the selected index, which is already
                // known to be blacklisted.
                while (newSelection >= 0 && isBlacklisted(newSelection, nowMs)) {
                    newSelection--;
                }
            }
            reason = "Current selection blacklisted switch from " + oldSelection + " to " + newSelection;
            selectedIndex = newSelection;
        }
        final PlayerController player = context.player;
        // Compared with the index held before this call, so a switch that a guard reverted sends
        // no event.
        if (player != null && selectedIndex != current) {
            // The event is sent after the guards, with the index that is finally selected.
            player.getEventDispatcher().dispatchQualityChanged(player, selectedIndex);
        }
        logTrackSelection(bufferedUs);
    }

    /**
     * Returns how many chunks at the head of the queue to keep; everything from the returned
     * position onward is discarded. An empty queue returns 0, and returning the full size discards
     * nothing.
     */
    @Override
    public int evaluateQueueSize(long currentPositionUs, List<? extends MediaChunk> queue) {
        if (queue.isEmpty()) {
            return 0;
        }
        final AbrConfiguration config = context.getAbrConfig();
        final float speed = context.getSpeed();
        int queueSize = queue.size();
        MediaChunk lastChunk = queue.get(queueSize - 1);
        // Media ahead of the playhead is measured to the end of the last queued chunk and
        // converted to playout time at the current speed, so at 2x, 20 s of media counts as 10 s.
        final long footage = lastChunk.endTimeUs - currentPositionUs;
        final long footageAtNormalSpeed = Util.getPlayoutDurationForMediaDuration(footage, speed);
        if (footageAtNormalSpeed < config.minDurationToRetainAfterDiscardUs) {
            // Don't discard anything while we are in the minimum buffer range
            return queueSize;
        }
        // Get the format the strategy would select now.
        final int optimalIndex = strategy.selectIndex(currentPositionUs, footageAtNormalSpeed, SystemClock.elapsedRealtime());
        final Format optimalFormat = getFormat(optimalIndex);
        if (selectionReason != C.SELECTION_REASON_MANUAL) {
            // When manual selection is enabled then we don't discard anything
            // Otherwise we look if we selected a lower quality than currently in the queue
            for (int i = 0; i < queueSize; i++) {
                MediaChunk chunk = queue.get(i);
                Format format = chunk.trackFormat;
                final long startPlayoutUs = Util.getPlayoutDurationForMediaDuration(chunk.startTimeUs - currentPositionUs, speed);
                // Chunks that start inside the retained window are never discarded, however low
                // their quality.
                if (startPlayoutUs < config.minDurationToRetainAfterDiscardUs) {
                    continue;
                }
                // A chunk, and every chunk after it, is discarded only when it is below the
                // optimal bitrate, has known dimensions under 1280x720, and is shorter than the
                // optimal height. Example: a 640x360 chunk at 800 kbps facing a 1280x720 optimum
                // at 3 Mbps triggers a discard from that chunk onward.
                if (format.bitrate < optimalFormat.bitrate
                        && format.height != Format.NO_VALUE && format.height < 720
                        && format.width != Format.NO_VALUE && format.width < 1280
                        && format.height < optimalFormat.height) {
                    return i;
                }
            }
        }
        return queueSize;
    }

    /**
     * Tells the caller whether a new selection is needed. A manual video selection needs one only
     * when the selected format differs from initialFormat, any other manual selection always needs
     * one, and an adaptive selection never does.
     */
    boolean shouldReselect(Format initialFormat, int trackType) {
        if (getSelectionReason() == C.SELECTION_REASON_MANUAL) {
            if (initialFormat != null && trackType == C.TRACK_TYPE_VIDEO) {
                // Check if the manual selection has changed
                return !Util.areEqual(initialFormat, getSelectedFormat());
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Returns the first track that isSameFormat matches. It returns -1 without logging when no
     * manual format is set, and -1 after logging an error when nothing matches.
     */
    private int findManualFormatIndex(AbrConfiguration config) {
        if (config.manualSelection == null) {
            return -1;
        }
        for (int i = 0; i < length; i++) {
            final Format format = getFormat(i);
            if (isSameFormat(config.manualSelection, format)) {
                return i;
            }
        }
        Logger.error("VideoTrackSelection", "No format matches manual format selection: " + describeFormat(config.manualSelection));
        return -1;
    }

    private void logTrackSelection(long bufferedUs) {
        final AbrConfiguration config = context.getAbrConfig();
        BufferLoadControl state = context.getBufferState();
        // Without a player the estimate shown is 0. A negative estimate from the player is shown
        // as the configured initial bitrate instead.
        final long measuredFallback = context.player != null ? context.player.getLastBitrateEstimate() : 0;
        Logger.info("VideoTrackSelection", String.format("Track selection [T: %s (%s)] [BT: %s] [BM: %s] [BE: %s] [SB: %s/%s] [I: %d/%d] [F: %s]",
                SdkConsts.selectionReasonToString(selectionReason),
                reason,
                describeBuffer(bufferedUs, state),
                describeAllocator(state),
                describeEstimate(measuredFallback, config),
                TimeUtils.formatTime(config.minDurationForQualityIncreaseUs, TimeUnit.MICROSECONDS),
                TimeUtils.formatTime(config.maxDurationForQualityDecreaseUs, TimeUnit.MICROSECONDS),
                selectedIndex,
                tracks.length,
                describeFormat(getSelectedFormat())));
    }

    /**
     * Two formats match only when width, height, bitrate, codecs and frame rate are all equal, so
     * every other Format field is ignored. Codecs may be null on both sides, and frame rates are
     * compared as exact floats.
     */
    static boolean isSameFormat(Format a, Format b) {
        return a.width == b.width
                && a.height == b.height
                && a.bitrate == b.bitrate
                && Util.areEqual(a.codecs, b.codecs)
                && a.frameRate == b.frameRate;
    }

    /**
     * Without load-control state, only the current buffer is shown.
     */
    private static String describeBuffer(long bufferedUs, BufferLoadControl state) {
        if (state != null) {
            return String.format("C:%s|Min:%s|Max:%s", TimeUtils.formatTime(bufferedUs, TimeUnit.MICROSECONDS),
                    TimeUtils.formatTime(state.getMinBufferUs(), TimeUnit.MICROSECONDS),
                    TimeUtils.formatTime(state.getMaxBufferUs(), TimeUnit.MICROSECONDS));
        }
        return String.format("C:%s", TimeUtils.formatTime(bufferedUs, TimeUnit.MICROSECONDS));
    }

    private static String describeAllocator(BufferLoadControl state) {
        if (state != null && state.getAllocator() != null) {
            final int targetSize = state.getTargetBufferSize();
            // Bytes allocated as a percentage of the target size; for example, 6 MB allocated
            // against a 12 MB target prints 50.00%.
            final double percentage = (double) state.getAllocator().getTotalBytesAllocated() / targetSize * 100.0;
            return String.format("%.2f%% C:%s|T:%s", percentage, StringUtils.formatBytes(state.getAllocator().getTotalBytesAllocated()), StringUtils.formatBytes(targetSize));
        }
        return "";
    }

    private static String describeFormat(Format format) {
        if (format == null) {
            return "Format{null}";
        }
        return String.format("%dx%d @ %s %s %.2f fps", format.width, format.height, StringUtils.formatBitrate(format.bitrate), format.codecs, format.frameRate);
    }

    /**
     * Example: a 5,000,000 bps estimate with a fraction of 0.75 prints an effective 3,750,000 bps.
     */
    private static String describeEstimate(long estimate, AbrConfiguration config) {
        if (estimate < 0) {
            return StringUtils.formatBandwidth(config.maxInitialBitrate) + " (Initial)";
        }
        return String.format("%s (Effective: %s Fraction: %.2f)", StringUtils.formatBandwidth(estimate), StringUtils.formatBandwidth((long) (estimate * config.bandwidthFraction)), config.bandwidthFraction);
    }

    /**
     * State shared by all track selections created by one factory.
     */
    private static class AbrContext {
        /**
         * When a player is present, every getter below reads from it on each call, so
         * configuration changes on the player reach existing selections.
         */
        private final PlayerController player;
        private final Renderer renderer;
        /**
         * Receives each bandwidth meter a strategy creates. When it is absent, strategies register
         * their meter for the player's transfer events instead.
         */
        private final PlayerBandwidthMeter listener;
        /**
         * The bandwidth strategy uses handler and eventListener together and forwards samples only
         * when both are set.
         */
        private final Handler handler;
        private final BufferLoadControl bufferState;
        private final AbrConfiguration abrConfig;
        private final BufferConfiguration bufferConfig;
        private final SlidingPercentileBandwidthMeter.EstimateListener eventListener;


        private AbrContext(PlayerController player, Renderer renderer, PlayerBandwidthMeter listener, Handler handler, SlidingPercentileBandwidthMeter.EstimateListener eventListener) {
            this.player = player;
            this.renderer = renderer;
            this.listener = listener;
            this.handler = handler;
            this.eventListener = eventListener;
            // Without a player, the context owns default configuration built once here. With a
            // player, these fields stay null and are never read, because every getter goes to the
            // player.
            if (player == null) {
                this.bufferState = new BufferLoadControl(new BufferConfiguration());
                this.abrConfig = new AbrConfiguration.AbrBuilder().build();
                this.bufferConfig = new BufferConfiguration.BufferBuilder().build();
            } else {
                // We are using the player instance so we don't store any instances
                this.bufferState = null;
                this.abrConfig = null;
                this.bufferConfig = null;
            }
        }

        BufferLoadControl getBufferState() {
            return player != null ? player.getBufferAllocator() : bufferState;
        }

        AbrConfiguration getAbrConfig() {
            return player != null ? player.getAbrConfiguration() : abrConfig;
        }

        BufferConfiguration getBufferConfig() {
            return player != null ? player.getBufferConfiguration() : bufferConfig;
        }

        /**
         * Speed 1.0 without a player means bitrates and durations are used unscaled.
         */
        float getSpeed() {
            return player != null ? player.getPlaybackSpeed() : 1.0f;
        }
    }

    public final static class AbrTrackSelectionFactory implements Factory {

        private final AbrContext context;

        /**
         * Builds a context with no player, renderer or listeners, so selections use default
         * configuration and register no listeners.
         */
        AbrTrackSelectionFactory() {
            this(null, null, null, null, null);
        }

        AbrTrackSelectionFactory(PlayerController player, Renderer renderer, PlayerBandwidthMeter listener, Handler handler, SlidingPercentileBandwidthMeter.EstimateListener eventListener) {
            context = new AbrContext(player, renderer, listener, handler, eventListener);
        }

        @Override
        public TrackSelection createTrackSelection(TrackGroup group, int... tracks) {
            return new AbrTrackSelection(group, tracks, context);
        }
    }

    /**
     * A non-static inner class: strategies reach the enclosing selection both through owner and
     * through the outer instance, which are the same object because the constructor passes this.
     */
    private abstract class AbrStrategy {

        AbrTrackSelection owner;

        AbrStrategy(AbrTrackSelection owner) {
            this.owner = owner;
        }

        abstract int getReason();

        /**
         * The third argument is the elapsed-realtime clock in milliseconds, passed by
         * updateSelectedTrack and evaluateQueueSize, or Long.MIN_VALUE for the constructor's first
         * pick.
         */
        abstract int selectIndex(long currentPositionUs, long bufferedUs, long currentEstimate);

        abstract String getLabel();

        /**
         * Decides if the chunk that is currently loading should be aborted.
         *
         * @return true if the current chunk should be aborted, otherwise false (to continue loading that chunk)
         */
        abstract boolean shouldAbort(long currentPositionUs, long bufferedUs, long currentEstimate);
    }

    /**
     * Picks the highest track whose bitrate, scaled by playback speed, fits within a fraction of
     * the measured bandwidth; it never aborts loads.
     */
    private class BandwidthAbrStrategy extends AbrStrategy implements BandwidthMeter.EventListener {

        private String label = "ABR";
        private int reason = C.SELECTION_REASON_ADAPTIVE;

        private final BandwidthMeter bandwidthMeter;

        /**
         * The meter is either a BandwidthEstimator handed to the context listener or a
         * DefaultBandwidthMeter fed by the player's transfer events. This strategy is attached as
         * the meter's event listener where the code sets one.
         */
        BandwidthAbrStrategy(AbrTrackSelection owner) {
            super(owner);
            if (context.listener != null) {
                final BandwidthEstimator meter = new BandwidthEstimator(context.handler, this);
                context.listener.onBandwidthMeterCreated(meter);
                bandwidthMeter = meter;
            } else {
                final DefaultBandwidthMeter.Builder builder = new DefaultBandwidthMeter.Builder();
                if (context.handler != null && context.eventListener != null) {
                    builder.setEventListener(context.handler, this);
                }
                final DefaultBandwidthMeter meter = builder.build();
                if (context.player != null) {
                    context.player.getEventDispatcher().addTransferListener(meter);
                }
                bandwidthMeter = meter;
            }
        }

        /**
         * Relays the sample on the context handler, passing the byte count as both the sample's
         * bytes and its total bytes.
         */
        @Override
        public void onBandwidthSample(final int elapsedMs, final long bytes, final long bitrateEstimate) {
            if (context.handler != null && context.eventListener != null) {
                context.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        context.eventListener.onBandwidthSample(elapsedMs, bytes, bytes, bitrateEstimate);
                    }
                });
            }
        }

        @Override
        public int getReason() {
            return reason;
        }

        @Override
        public String getLabel() {
            return label;
        }

        @Override
        public int selectIndex(long currentPositionUs, long bufferedUs, long currentEstimate) {
            final AbrConfiguration abrConfig = owner.context.getAbrConfig();
            // Get the current bandwidth estimate. An estimate of exactly 1000000 is treated as no measurement yet.
            long effectiveBitrateEstimate = bandwidthMeter.getBitrateEstimate();
            // Example: a 4,000,000 bps estimate with a fraction of 0.75 gives a budget of
            // 3,000,000 bps.
            long bitrateEstimate = effectiveBitrateEstimate == 1000000L ? abrConfig.maxInitialBitrate : (long) (effectiveBitrateEstimate * abrConfig.bandwidthFraction);
            reason = C.SELECTION_REASON_ADAPTIVE;
            // Forced initial choices apply only while no measurement exists. An
            // initialTrackSelection below zero other than -1000 or -2000 falls through to a budget
            // taken from maxInitialBitrate.
            if (effectiveBitrateEstimate == 1000000L) {
                reason = C.SELECTION_REASON_INITIAL;
                if (abrConfig.initialTrackSelection == -1000) {
                    label = "Manual initial Lowest Quality";
                    return owner.tracks.length - 1;
                }
                if (abrConfig.initialTrackSelection == -2000) {
                    label = "Manual initial Highest Quality";
                    return 0;
                }
                if (abrConfig.initialTrackSelection >= 0) {
                    label = "Manual initial Index " + abrConfig.initialTrackSelection;
                    return abrConfig.initialTrackSelection;
                }
            }

            label = "ABR";
            int lowestIndex = 0;
            final float speed = AbrTrackSelection.this.context.getSpeed();
            // Tracks run from highest to lowest bitrate, so the first fit is the best one. With a
            // 3 Mbps budget and tracks at 5, 2.5 and 1 Mbps, speed 1.0 returns index 1, while
            // speed 2.0 scales them to 10, 5 and 2 Mbps and returns index 2. If nothing fits, the
            // last non-blacklisted track is returned, or 0 if every track is blacklisted.
            for (int i = 0; i < owner.length; i++) {
                if (currentEstimate == Long.MIN_VALUE || !owner.isBlacklisted(i, currentEstimate)) {
                    // Get the format for this index
                    Format format = owner.getFormat(i);
                    if (Math.round(format.bitrate * speed) <= bitrateEstimate) {
                        return i;
                    } else {
                        lowestIndex = i;
                    }
                }
            }
            return lowestIndex;
        }

        @Override
        public boolean shouldAbort(long currentPositionUs, long bufferedUs, long currentEstimate) {
            return false;
        }
    }

    /**
     * Ignores all inputs and steps one index per call toward index 0, wrapping to the last index;
     * with three tracks it returns 2, 1, 0, 2 and so on.
     */
    private class IteratingAbrStrategy extends AbrStrategy {

        int lastIndex = -1;

        IteratingAbrStrategy(AbrTrackSelection owner) {
            super(owner);
        }

        @Override
        public int getReason() {
            return C.SELECTION_REASON_ADAPTIVE;
        }

        @Override
        public String getLabel() {
            return "Iterating";
        }

        @Override
        public int selectIndex(long currentPositionUs, long bufferedUs, long currentEstimate) {
            lastIndex--;
            if (lastIndex < 0) {
                lastIndex = owner.tracks.length - 1;
            }
            return lastIndex;
        }

        @Override
        public boolean shouldAbort(long currentPositionUs, long bufferedUs, long currentEstimate) {
            return false;
        }
    }

    /**
     * Ignores all inputs and alternates between the last index and 0, starting with the last; with
     * three tracks it returns 2, 0, 2, 0. With a single track both ends are 0.
     */
    private class FlipAbrStrategy extends AbrStrategy {

        int lastIndex = -1;

        FlipAbrStrategy(AbrTrackSelection owner) {
            super(owner);
        }

        @Override
        public int getReason() {
            return C.SELECTION_REASON_ADAPTIVE;
        }

        @Override
        public String getLabel() {
            return "Flip";
        }

        @Override
        public int selectIndex(long currentPositionUs, long bufferedUs, long currentEstimate) {
            int newIndex = lastIndex == 0 || lastIndex == -1 ? owner.tracks.length - 1 : 0;
            lastIndex = newIndex;
            return lastIndex;
        }

        @Override
        public boolean shouldAbort(long currentPositionUs, long bufferedUs, long currentEstimate) {
            return false;
        }
    }

    /**
     * Hands each decision to an external NBA algorithm, feeding it playback, buffer and bandwidth
     * state gathered from player callbacks, and is the only strategy that can abort a load. The
     * algorithm works in ascending bitrate order, so its indexes are mirrored into this
     * selection's order on the way out.
     */
    private class NbaAbrStrategy extends AbrStrategy {

        private com.branovex.abr.gen.AbrAlgorithm nbaAlgorithm;
        private com.branovex.abr.gen.AbrState nbaState;
        private final SlidingPercentileBandwidthMeter bitrateEstimator;
        private long initialBitrate;
        /**
         * Set by a seek and kept only while every later playback event is Buffering; the first
         * other state clears it until the next seek.
         */
        private boolean isBuffering;
        /**
         * Buffered duration ahead of the playhead, in microseconds, taken from the latest position
         * callback.
         */
        private long lastBufferedUs;
        /**
         * Media duration of the most recently completed load, of any track type.
         */
        private long lastChunkDurationUs;

        private String label = "ABR";
        private int reason = C.SELECTION_REASON_ADAPTIVE;

        NbaAbrStrategy(AbrTrackSelection owner) {
            super(owner);
            // The highest bitrate is at the zero index, so we need to move backwards in order to create a sorted array.
            nbaState = new com.branovex.abr.gen.AbrState();
            for (int i = owner.length - 1; i >= 0; i--) {
                nbaState.addTrack(toNbaTrack(owner.getFormat(i)));
            }
            // The estimator starts at maxInitialBitrate, and selectIndex reports the initial
            // reason while the estimate still equals this value.
            initialBitrate = AbrTrackSelection.this.context.getAbrConfig().maxInitialBitrate;
            bitrateEstimator = new SlidingPercentileBandwidthMeter.Builder()
                    .setDefaultBitrateEstimate(initialBitrate)
                    .setEstimateFraction(AbrTrackSelection.this.context.getAbrConfig().bandwidthFraction)
                    .setEstimateListener(AbrTrackSelection.this.context.eventListener)
                    .build();
            if (context.listener != null) {
                context.listener.onBandwidthMeterCreated(bitrateEstimator);
            } else {
                if (context.player != null) {
                    context.player.getEventDispatcher().addTransferListener(bitrateEstimator);
                }
            }
            if (context.player != null) {
                context.player.addPlayerListener(new NoOpPlayerListener() {
                    @Override
                    public void onSeek(long positionUs) {
                        isBuffering = true;
                    }

                    @Override
                    public void onPlaybackEvent(PlayerController.PlaybackState state) {
                        isBuffering &= state == PlayerController.PlaybackState.Buffering;
                    }

                    @Override
                    public void onPositionChanged(long positionMs) {
                        // Milliseconds are converted to microseconds: buffered to 12,000 ms at
                        // position 10,000 ms gives 2,000,000.
                        lastBufferedUs = (context.player.getBufferedPositionMs() - positionMs) * 1000;
                    }
                });

                context.player.addDataLoadListener(new BaseLoadListener() {
                    @Override
                    public void onLoadCompleted(DataSpec dataSpec, int dataType, int trackType, int reason, Format trackFormat, long mediaStartTimeUs, long mediaEndTimeUs, long elapsedMs, long loadDurationMs, long bytesLoaded, int mediaType, int retryCount) {
                        lastChunkDurationUs = mediaEndTimeUs - mediaStartTimeUs;
                    }
                });
            }
            // Only the two buffer thresholds, in milliseconds, are passed at creation; every other
            // input is set on the state before each decision.
            nbaAlgorithm = new com.branovex.abr.gen.AbrAlgorithm();
            com.branovex.abr.gen.AbrParameters config = new com.branovex.abr.gen.AbrParameters();
            config.set("minDurationQualityIncreaseMs", String.valueOf(TimeUtils.usToMs(context.getAbrConfig().minDurationForQualityIncreaseUs)));
            config.set("maxDurationQualityDecreaseMs", String.valueOf(TimeUtils.usToMs(context.getAbrConfig().maxDurationForQualityDecreaseUs)));
            // On failure the algorithm is dropped: selectIndex then always returns 0, the highest
            // track, and shouldAbort keeps the current track.
            if (!nbaAlgorithm.create("NBA", config)) {
                Logger.warn("VideoTrackSelection", "Can't create common NBA algorithm, the ABR will not work");
                nbaAlgorithm = null;
            }
        }

        @Override
        public int getReason() {
            return reason;
        }

        @Override
        public String getLabel() {
            return label;
        }

        @Override
        public int selectIndex(long currentPositionUs, long bufferedUs, long currentEstimate) {
            if (nbaAlgorithm == null) {
                return 0;
            }
            // Force specific bitrate selection if enabled
            if (context.getAbrConfig().initialTrackSelection == -1000) {
                reason = C.SELECTION_REASON_MANUAL;
                label = "Manual initial Lowest Quality";
                return owner.tracks.length - 1;
            }
            if (context.getAbrConfig().initialTrackSelection == -2000) {
                reason = C.SELECTION_REASON_MANUAL;
                label = "Manual initial Highest Quality";
                return 0;
            }
            if (context.getAbrConfig().initialTrackSelection >= 0) {
                reason = C.SELECTION_REASON_MANUAL;
                label = "Manual initial Index " + context.getAbrConfig().initialTrackSelection;
                return context.getAbrConfig().initialTrackSelection;
            }

            label = "ABR";
            if (bitrateEstimator.getBitrateEstimate() == initialBitrate) {
                reason = C.SELECTION_REASON_INITIAL;
            } else {
                reason = C.SELECTION_REASON_ADAPTIVE;
            }

            final long selectedIndex;
            // State writes, the decision and the bookkeeping after it share this strategy's
            // monitor with shouldAbort, so an abort check cannot interleave with a selection.
            synchronized (this) {
                nbaState.setBuffering(isBuffering);
                nbaState.setPlaybackSpeed(context.getSpeed());
                nbaState.setHighMediaTime(context.getBufferConfig().highMediaTimeMs);
                nbaState.setLastBuffered(lastBufferedUs);
                nbaState.setSafeBufferSizeMs(TimeUtils.usToMs(context.getAbrConfig().safeBufferSizeUs));
                nbaState.setChunkDuration(lastChunkDurationUs);
                nbaState.setDownloadTimeFactor(context.getAbrConfig().downloadTimeFactor);
                // Receives the caller's clock value, which is Long.MIN_VALUE for the constructor's
                // first pick.
                nbaState.setNowMs(currentEstimate);
                nbaState.setPositionMs(TimeUtils.usToMs(currentPositionUs));
                // Read right after setLastBuffered, so it equals lastBufferedUs.
                nbaState.setBufferedAtDecision(nbaState.getLastBuffered());
                nbaState.setBufferedMs(TimeUtils.usToMs(bufferedUs));
                nbaState.setBandwidthSample(bitrateEstimator.getLastSample());
                // The returned index is in ascending order; the comparisons and bookkeeping below
                // keep that order, and only the return value is mirrored.
                selectedIndex = nbaAlgorithm.selectTrack(nbaState, bitrateEstimator);
                if (selectedIndex != nbaState.getSelectedTrack()) {
                    Logger.debug("VideoTrackSelection", "Evaluated track index " + toTrackIndex(selectedIndex) + ", reason " + nbaState.getReason());
                }

                nbaState.setDecisionCount(nbaState.getDecisionCount() + 1);
                if (selectedIndex != nbaState.getSelectedTrack()) {
                    nbaState.setSwitchCount(nbaState.getSwitchCount() + 1);
                }
                // The stored previous and selected tracks feed the next decision and the abort
                // check, which compares against the stored selection.
                nbaState.setPreviousTrack(nbaState.getSelectedTrack());
                nbaState.setSelectedTrack((int) selectedIndex);
            }
            return toTrackIndex(selectedIndex);
        }

        /**
         * Asks the algorithm whether the load in progress should be dropped. A different index
         * means abort, and that index becomes the stored selection, so the next decision treats it
         * as the current track.
         */
        @Override
        public boolean shouldAbort(long currentPositionUs, long bufferedUs, long currentEstimate) {
            final boolean discard;
            synchronized (this) {
                long index;
                if (nbaAlgorithm != null) {
                    index = nbaAlgorithm.evaluateAbort(nbaState, bitrateEstimator, currentPositionUs, bufferedUs, currentEstimate);
                } else {
                    // Without the NBA algorithm the current track is kept
                    index = nbaState.getSelectedTrack();
                }
                if (index != nbaState.getSelectedTrack()) {
                    Logger.debug("VideoTrackSelection", "Abort download with trigger " + nbaState.getReason());
                    discard = true;
                    nbaState.setPreviousTrack(nbaState.getSelectedTrack());
                    nbaState.setSelectedTrack((int) index);
                } else {
                    discard = false;
                }
            }
            return discard;
        }

        /**
         * Only bitrate, height and width reach the algorithm.
         */
        private com.branovex.abr.gen.AbrTrack toNbaTrack(Format format) {
            com.branovex.abr.gen.AbrTrack track = new com.branovex.abr.gen.AbrTrack();
            track.setBitrate(format.bitrate);
            track.setHeight(format.height);
            track.setWidth(format.width);
            return track;
        }

        private int toTrackIndex(long index) {
            // The highest bitrate is at the zero index, so we need to reverse the sorted array
            return owner.length - 1 - (int) index;
        }
    }
}
