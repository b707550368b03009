/* Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2), which no registry serves at that version:
 * only the members this project calls or overrides, written from those callers. It decodes and draws nothing. */
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.LoadingMediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.playlist.HlsMasterPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParser;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.RetryCounter;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Loads and parses the playlist: variants, audio renditions and subtitles become the track groups. */
public final class HlsMediaSource extends LoadingMediaSource {
    public static final class Factory {
        private final HlsDataSourceFactory dataSourceFactory;
        private HlsPlaylistParser playlistParser;
        private RetryCounter manifestRetryCounter;

        public Factory(HlsDataSourceFactory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public Factory setExtractorFactory(HlsExtractorFactory extractorFactory) {
            return this;
        }

        public Factory setManifestRetryCounter(RetryCounter retryCounter) {
            this.manifestRetryCounter = retryCounter;
            return this;
        }

        public Factory setSegmentsRetryCounter(RetryCounter retryCounter) {
            return this;
        }

        public Factory setLiveTailSegmentIndex(int liveTailSegmentIndex) {
            return this;
        }

        public Factory setLiveEdgeLatency(long liveEdgeLatencyMs) {
            return this;
        }

        public Factory setPlaylistUpdateTargetDurationCoefficient(float coefficient, boolean force) {
            return this;
        }

        public Factory setPlaylistParser(HlsPlaylistParser playlistParser) {
            this.playlistParser = playlistParser;
            return this;
        }

        public HlsMediaSource createMediaSource(Uri playlistUri, Handler eventHandler, MediaSourceEventListener eventListener) {
            HlsMediaSource source = new HlsMediaSource(playlistUri, new DataSource.Factory() {
                @Override
                public DataSource createDataSource() {
                    return dataSourceFactory.createDataSource(C.DATA_TYPE_MANIFEST);
                }
            }, playlistParser != null ? playlistParser : new HlsPlaylistParser());
            source.retryCounter = manifestRetryCounter;
            if (eventHandler != null && eventListener != null) {
                source.addEventListener(eventHandler, eventListener);
            }
            return source;
        }
    }

    private final HlsPlaylistParser parser;

    private HlsMediaSource(Uri uri, DataSource.Factory dataSourceFactory, HlsPlaylistParser parser) {
        super(uri, dataSourceFactory, C.DATA_TYPE_MANIFEST);
        this.parser = parser;
    }

    @Override
    protected Loaded read(Uri uri, byte[] data) throws IOException {
        HlsMasterPlaylist playlist = parser.parse(uri, new ByteArrayInputStream(data));
        List<TrackGroup> groups = new ArrayList<>();
        addGroup(groups, playlist.variants);
        for (HlsMasterPlaylist.HlsUrl audio : playlist.audios) {
            groups.add(new TrackGroup(audio.format));
        }
        for (HlsMasterPlaylist.HlsUrl subtitle : playlist.subtitles) {
            groups.add(new TrackGroup(subtitle.format));
        }
        return new Loaded(new HlsManifest(playlist), new TrackGroupArray(groups.toArray(new TrackGroup[groups.size()])),
                playlist.durationUs, !playlist.hasEndTag);
    }

    private static void addGroup(List<TrackGroup> groups, List<HlsMasterPlaylist.HlsUrl> urls) {
        if (urls.isEmpty()) {
            return;
        }
        Format[] formats = new Format[urls.size()];
        for (int i = 0; i < formats.length; i++) {
            formats[i] = urls.get(i).format;
        }
        groups.add(new TrackGroup(formats));
    }
}
