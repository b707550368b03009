package com.branovex.android.views;

import com.branovex.android.player.PlayerContainer;

/**
 * Gives the player view of its host (an activity hosting the controls).
 */
public interface PlayerViewProvider {
    PlayerContainer getPlayerView();
}
