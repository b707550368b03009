package com.branovex.android.ads;

/**
 * Tells whether an ad is playing.
 */
public interface AdStateProvider {
    boolean isPlayingAd();
}
