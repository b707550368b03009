package com.branovex.android.ads;

import com.google.android.exoplayer2.source.ads.AdsLoader;

/**
 * Loads the ads of a playback for the engine's ads media source and tells which break plays.
 */
public interface AdProvider extends AdsLoader {
    AdBreak getCurrentAdBreak();
}
