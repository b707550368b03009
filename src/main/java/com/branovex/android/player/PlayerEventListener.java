package com.branovex.android.player;

import com.branovex.android.player.exceptions.BranovexPlayerException;

/**
 * Player event listener
 *
 */
public interface PlayerEventListener {

    /**
     * This event will be called when the video got prepared.
     */
    void onPrepared();

    /**
     * This event will be called when the video size changes.
     *
     * @param width  The video width
     * @param height The video height
     * @param ratio  The aspect ratio
     */
    void onVideoSizeChanged(int width, int height, float ratio);

    /**
     * This event will be called as soon as the player has a new position.
     *
     * @param position The current position in ms
     */
    void onPositionChanged(long position);

    /**
     * This event will be called as soon as the duration changes.
     * @param duration The new duration
     * @param timeShiftDurationMs The time shift duration in ms
     */
    void onDurationChanged(long duration, long timeShiftDurationMs);

    /**
     * This event will be raised in case a state change happens.
     *
     * @param state The new state
     */
    void onPlaybackEvent(PlayerController.PlaybackState state);

    /**
     * This event will be called in case an error occurs.
     *
     * @param error The error
     */
    void onError(BranovexPlayerException error);

    /**
     * This event will be called when a new track got selected.
     *
     * @param track   The new track
     * @param auto    If true it was an automatic selection, otherwise a manual one.
     */
    void onTrackSelected(DisplayInfo track, boolean auto);

    /**
     * Called when the player was stopped.
     */
    void onStopped();

    /**
     * Called when the player is seeking
     *
     * @param position The seek position
     */
    void onSeek(long position);

    /**
     * Called when player buffers during playback
     *
     * @param position position at time of event
     */
    void onBuffered(long position);

    /**
     * The whole content is buffered.
     */
    default void onFullyBuffered() {
    }

    /**
     * An ad break starts playing.
     */
    default void onAdBreakStarted(com.branovex.android.ads.AdBreak adBreak) {
    }

    /**
     * The position in the playing ad break, in ms.
     */
    default void onAdPosition(long positionMs) {
    }

    /**
     * The ad break has ended; the content plays again.
     */
    default void onAdBreakEnded() {
    }
}
