/* Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2), which no registry serves at that version:
 * only the members this project calls or overrides, written from those callers. It decodes and draws nothing. */
package com.google.android.exoplayer2.source.dash;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.LoadingMediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.manifest.AdaptationSet;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser;
import com.google.android.exoplayer2.source.dash.manifest.UtcTimingElement;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.RetryCounter;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Loads and parses the MPD; its first period's adaptation sets become the track groups. */
public final class DashMediaSource extends LoadingMediaSource {
    public static final class Factory {
        private final DefaultDashChunkSource.Factory chunkSourceFactory;
        private final DataSource.Factory manifestDataSourceFactory;
        private DashManifestParser manifestParser;
        private RetryCounter manifestRetryCounter;
        private RetryCounter segmentsRetryCounter;
        private SourceErrorListener sourceErrorListener;
        private long livePresentationDelayMs = -1;

        public Factory(DefaultDashChunkSource.Factory chunkSourceFactory, DataSource.Factory manifestDataSourceFactory,
                       boolean snapToSegmentStart, long timesyncSafetyMs) {
            this.chunkSourceFactory = chunkSourceFactory;
            this.manifestDataSourceFactory = manifestDataSourceFactory;
        }

        public Factory setManifestParser(DashManifestParser manifestParser) {
            this.manifestParser = manifestParser;
            return this;
        }

        public Factory setManifestRetryCounter(RetryCounter retryCounter) {
            this.manifestRetryCounter = retryCounter;
            return this;
        }

        public Factory setSegmentsRetryCounter(RetryCounter retryCounter) {
            this.segmentsRetryCounter = retryCounter;
            return this;
        }

        public Factory setSourceErrorListener(SourceErrorListener listener) {
            this.sourceErrorListener = listener;
            return this;
        }

        public Factory setLivePresentationDelayMs(long livePresentationDelayMs) {
            this.livePresentationDelayMs = livePresentationDelayMs;
            return this;
        }

        public Factory setCustomUTCTimingElement(UtcTimingElement element, boolean force) {
            return this;
        }

        /**
         * The stored live presentation delay is never handed to the created source, so it has no
         * effect in this stub; in ExoPlayer it decides how far behind the live edge playback
         * starts when the manifest suggests no delay.
         */
        public DashMediaSource createMediaSource(Uri manifestUri) {
            DashMediaSource source = new DashMediaSource(manifestUri, manifestDataSourceFactory,
                    manifestParser != null ? manifestParser : new DashManifestParser());
            source.retryCounter = manifestRetryCounter;
            source.sourceErrorListener = sourceErrorListener;
            return source;
        }
    }

    private final DashManifestParser parser;

    private DashMediaSource(Uri uri, DataSource.Factory dataSourceFactory, DashManifestParser parser) {
        super(uri, dataSourceFactory, C.DATA_TYPE_MANIFEST);
        this.parser = parser;
    }

    @Override
    protected Loaded read(Uri uri, byte[] data) throws IOException {
        DashManifest manifest = parser.parse(uri, new ByteArrayInputStream(data));
        List<TrackGroup> groups = new ArrayList<>();
        // Only period 0 is read, and each adaptation set becomes exactly one group; ExoPlayer
        // builds track groups per period in its DASH media period, where sets marked as switchable
        // can be merged and embedded event or caption tracks can be added as extra groups.
        for (AdaptationSet set : manifest.getPeriod(0).adaptationSets) {
            Format[] formats = new Format[set.representations.size()];
            for (int i = 0; i < formats.length; i++) {
                formats[i] = set.representations.get(i).format;
            }
            groups.add(new TrackGroup(formats));
        }
        long durationUs = manifest.durationMs == C.TIME_UNSET ? C.TIME_UNSET : manifest.durationMs * 1000;
        return new Loaded(manifest, new TrackGroupArray(groups.toArray(new TrackGroup[groups.size()])), durationUs,
                manifest.dynamic);
    }
}
