/*
 * Abstract hooks that map a group and track to an index, test support, score a Format and read a
 * track's bitrate.
 */
package com.branovex.android.player;

import com.google.android.exoplayer2.Format;

public abstract class TrackSelectionHelper {
    public abstract int getTrackIndex(int group, int track);

    public abstract boolean isTrackSupported(int group, int track);

    public abstract int getFormatScore(Format format);

    public abstract float getTrackBitrate(int trackIndex);
}
