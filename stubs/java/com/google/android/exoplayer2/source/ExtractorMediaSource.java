/* Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2), which no registry serves at that version:
 * only the members this project calls or overrides, written from those callers. It decodes and draws nothing. */
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.RetryCounter;
import com.google.android.exoplayer2.util.MimeTypes;

import java.io.IOException;

/**
 * A progressive stream: the stand-in loads the resource and names one track from the response's
 * file extension; it extracts no samples, so the duration stays unknown.
 */
public final class ExtractorMediaSource extends LoadingMediaSource {
    public static final class Factory {
        private final DataSource.Factory dataSourceFactory;
        private RetryCounter retryCounter;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public Factory setExtractorsFactory(DefaultExtractorsFactory extractorsFactory) {
            return this;
        }

        public Factory setRetryCounter(RetryCounter retryCounter) {
            this.retryCounter = retryCounter;
            return this;
        }

        public ExtractorMediaSource createMediaSource(Uri uri, Handler eventHandler, MediaSourceEventListener eventListener) {
            ExtractorMediaSource source = new ExtractorMediaSource(uri, dataSourceFactory);
            source.retryCounter = retryCounter;
            if (eventHandler != null && eventListener != null) {
                source.addEventListener(eventHandler, eventListener);
            }
            return source;
        }
    }

    private ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory) {
        super(uri, dataSourceFactory, C.DATA_TYPE_MEDIA);
    }

    @Override
    protected Loaded read(Uri uri, byte[] data) throws IOException {
        String path = uri.getPath() == null ? "" : uri.getPath().toLowerCase(java.util.Locale.US);
        boolean audio = path.endsWith(".mp3") || path.endsWith(".m4a") || path.endsWith(".aac");
        Format format = new Format("0", null, audio ? MimeTypes.AUDIO_MP4 : MimeTypes.VIDEO_MP4,
                audio ? MimeTypes.AUDIO_AAC : MimeTypes.VIDEO_H264, null, Format.NO_VALUE, Format.NO_VALUE, Format.NO_VALUE,
                Format.NO_VALUE, Format.NO_VALUE, Format.NO_VALUE, Format.NO_VALUE, Format.NO_VALUE, Format.NO_VALUE,
                Format.NO_VALUE, Format.NO_VALUE, Format.NO_VALUE, 0, null, Format.NO_VALUE, Format.NO_VALUE, null, null, null);
        return new Loaded(null, new TrackGroupArray(new TrackGroup(format)), C.TIME_UNSET, false);
    }
}
