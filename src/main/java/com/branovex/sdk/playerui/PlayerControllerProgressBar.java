/*
 * A ProgressBar that shows or hides itself in response to a player's events. It registers one
 * listener on the player controller when attached to a window and removes it when detached.
 * Playback states, track selection and errors all go through setProgressVisible, so the last event
 * received decides visibility.
 */
package com.branovex.sdk.playerui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.branovex.android.player.DisplayInfo;
import com.branovex.android.player.NoOpPlayerListener;
import com.branovex.android.player.PlayerController;
import com.branovex.android.player.PlayerEventListener;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.branovex.android.views.PlayerViewProvider;

public class PlayerControllerProgressBar extends ProgressBar {

    /**
     * Set only while attached and only when the context supplies a player view; otherwise null.
     */
    private PlayerController player;

    private PlayerEventListener playerListener = new NoOpPlayerListener() {
        @Override
        public void onError(BranovexPlayerException e) {
            // Only errors whose severity equals 2 hide the bar; other severities leave visibility
            // unchanged.
            if (e.getSeverity() == 2) {
                setProgressVisible(false);
            }
        }

        @Override
        public void onPlaybackEvent(PlayerController.PlaybackState state) {
            applyPlaybackState(state);
        }

        @Override
        public void onTrackSelected(DisplayInfo t, boolean selected) {
            // Shows the bar when a track is selected and hides it when one is deselected.
            setProgressVisible(selected);
        }
    };

    public PlayerControllerProgressBar(Context context) {
        super(context);
    }

    public PlayerControllerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerControllerProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * While attached, the bar follows the player of a host that gives one (a PlayerViewProvider),
     * as PlayerControllerView's getPlayerView reads it.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // If the context is not a provider or has no player view, no listener is registered, and
        // the bar keeps its current visibility.
        if (getContext() instanceof PlayerViewProvider && ((PlayerViewProvider) getContext()).getPlayerView() != null) {
            player = ((PlayerViewProvider) getContext()).getPlayerView().getPlayerController();
            player.addPlayerListener(playerListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (player != null) {
            player.removePlayerListener(playerListener);
            // Clearing the reference means a later attach looks up the controller and registers
            // again.
            player = null;
        }
        super.onDetachedFromWindow();
    }

    private void setProgressVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden bar takes no layout space.
        setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Idle, Preparing and Buffering show the bar; Pausing, Playing and Finished hide it. Any other
     * state leaves it as it is.
     */
    private void applyPlaybackState(PlayerController.PlaybackState state) {
        switch (state) {
            case Idle:
                setProgressVisible(true);
                break;
            case Preparing:
                setProgressVisible(true);
                break;
            case Buffering:
                setProgressVisible(true);
                break;
            case Pausing:
                setProgressVisible(false);
                break;
            case Playing:
                setProgressVisible(false);
                break;
            case Finished:
                setProgressVisible(false);
                break;
        }

    }
}
