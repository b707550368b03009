package com.branovex.android.player;

import android.view.Surface;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.decoder.DecoderCounters;

/**
 * Receives video related information.
 */
public interface VideoEventListener {

    /**
     * Fired when the video format is available
     * @param format The video format
     */
    void onVideoInputFormatChanged(Format format);

    /**
     * Is fired when the first frame was rendered
     */
    void onRenderedFirstFrame(Surface surface);

    /**
     * Is fired when video was enabled
     */
    void onVideoEnabled(DecoderCounters counters);

    /**
     * Is fired when video decoder has been initialized
     */
    void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs);

    /**
     * Is fired when video has been disabled
     *
     * @param counters Decoder counters
     */
    void onVideoDisabled(DecoderCounters counters);

    /**
     * Fired when frames where dropped
     *
     * @param count             Number of dropped frames
     * @param elapsedMs Elapsed time in millis
     */
    void onDroppedFrames(int count, long elapsedMs);
}
