package com.branovex.android.player;

import com.google.android.exoplayer2.source.MediaSource;

/**
 * A prepared media source kept across a background release, so a resumed playback can reuse it.
 */
public interface SourceState {
    MediaSource getMediaSource();
}
