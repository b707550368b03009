package com.branovex.android.ads;

/**
 * Plays ads over the content.
 */
public interface AdPlayer {

    /** Hears an ad start, move and complete. */
    interface Listener {
        void onAdStarted(Ad ad);

        void onAdCompleted();

        void onAdPositionChanged(long position);
    }
}
