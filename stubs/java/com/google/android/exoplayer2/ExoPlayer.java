/* Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2), which no registry serves at that version:
 * only the members this project calls or overrides, written from those callers. It decodes and draws nothing. */
package com.google.android.exoplayer2;

import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;

public interface ExoPlayer extends Player {
    Looper getPlaybackLooper();

    void prepare(MediaSource mediaSource);

    void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState);

    PlayerMessage createMessage(PlayerMessage.Target target);

    /** Fork addition: the earliest position still held in the back buffer, in ms. */
    long getBackBufferedPosition();

    /** Fork addition: the position in the current period, in ms. */
    long getPositionInPeriod();
}
