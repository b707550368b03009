/* Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2), which no registry serves at that version:
 * only the members this project calls or overrides, written from those callers. It decodes and draws nothing. */
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;

/** One sample (a side-loaded subtitle file): loads it and offers its format as one track. */
public final class SingleSampleMediaSource extends LoadingMediaSource {
    private final com.google.android.exoplayer2.Format format;
    private final long durationUs;

    public SingleSampleMediaSource(Uri uri, DataSource.Factory dataSourceFactory, com.google.android.exoplayer2.Format format,
                                   long durationUs) {
        super(uri, dataSourceFactory, C.DATA_TYPE_MEDIA);
        this.format = format;
        this.durationUs = durationUs;
    }

    @Override
    protected Loaded read(Uri uri, byte[] data) throws IOException {
        return new Loaded(null, new TrackGroupArray(new TrackGroup(format)), durationUs, false);
    }
}
