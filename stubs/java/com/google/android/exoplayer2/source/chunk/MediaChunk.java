/* Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2), which no registry serves at that version:
 * only the members this project calls or overrides, written from those callers. It decodes and draws nothing. */
package com.google.android.exoplayer2.source.chunk;

import com.google.android.exoplayer2.Format;

public abstract class MediaChunk {
    public final Format trackFormat;
    public final int trackSelectionReason;
    public final long startTimeUs;
    public final long endTimeUs;
    public final int chunkIndex;

    public MediaChunk(Format trackFormat, int trackSelectionReason, long startTimeUs, long endTimeUs, int chunkIndex) {
        this.trackFormat = trackFormat;
        this.trackSelectionReason = trackSelectionReason;
        this.startTimeUs = startTimeUs;
        this.endTimeUs = endTimeUs;
        this.chunkIndex = chunkIndex;
    }

    public int getNextChunkIndex() {
        return chunkIndex + 1;
    }
}
