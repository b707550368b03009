/*
 * Gives the PlayerEventListener callbacks below empty bodies, so a subclass overrides only the
 * events it needs. Being abstract, it is used only through such a subclass.
 */
package com.branovex.android.player;

import com.branovex.android.player.exceptions.BranovexPlayerException;

/**
 * No Op implementation of the PlayerEventListener listener
 */
public abstract class NoOpPlayerListener implements PlayerEventListener {
    @Override
    public void onPrepared() {

    }

    @Override
    public void onVideoSizeChanged(int width, int height, float pixelRatio) {

    }

    @Override
    public void onPositionChanged(long positionMs) {

    }

    @Override
    public void onDurationChanged(long durationMs, long totalDurationMs) {

    }

    @Override
    public void onPlaybackEvent(PlayerController.PlaybackState state) {

    }

    /**
     * Errors are ignored unless a subclass overrides this, so a listener that must react to
     * failures should override it.
     */
    @Override
    public void onError(BranovexPlayerException error) {

    }

    @Override
    public void onTrackSelected(DisplayInfo displayInfo, boolean isInitial) {

    }

    @Override
    public void onStopped() {

    }

    @Override
    public void onSeek(long seekTarget) {

    }

    @Override
    public void onBuffered(long currentPositionMs) {

    }

}
