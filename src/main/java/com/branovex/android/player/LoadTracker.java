package com.branovex.android.player;

/**
 * Load events of the player's data sources.
 */
public interface LoadTracker {
    interface Listener {
        void onLoadEvent(int type, long startTime, long loaded, long total);
    }
}
