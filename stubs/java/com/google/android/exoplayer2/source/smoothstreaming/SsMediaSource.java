/* Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2), which no registry serves at that version:
 * only the members this project calls or overrides, written from those callers. It decodes and draws nothing. */
package com.google.android.exoplayer2.source.smoothstreaming;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.source.LoadingMediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.smoothstreaming.manifest.SsManifest;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.RetryCounter;
import com.google.android.exoplayer2.util.MimeTypes;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Loads and reads a SmoothStreamingMedia manifest: each StreamIndex's QualityLevels become a track group. */
public final class SsMediaSource extends LoadingMediaSource {
    public static final class Factory {
        private final DataSource.Factory manifestDataSourceFactory;
        private RetryCounter manifestRetryCounter;

        /**
         * chunkSourceFactory is dropped here, while ExoPlayer's factory keeps it to build the
         * chunk sources that load the media segments.
         */
        public Factory(DefaultSsChunkSource.Factory chunkSourceFactory, DataSource.Factory manifestDataSourceFactory) {
            this.manifestDataSourceFactory = manifestDataSourceFactory;
        }

        public Factory setManifestRetryCounter(RetryCounter retryCounter) {
            this.manifestRetryCounter = retryCounter;
            return this;
        }

        public Factory setSegmentsRetryCounter(RetryCounter retryCounter) {
            return this;
        }

        /**
         * The delay is ignored; ExoPlayer uses it to place the default start of a live window
         * behind the live edge.
         */
        public Factory setLivePresentationDelayMs(long livePresentationDelayMs) {
            return this;
        }

        public SsMediaSource createMediaSource(Uri manifestUri, Handler eventHandler, MediaSourceEventListener eventListener) {
            SsMediaSource source = new SsMediaSource(manifestUri, manifestDataSourceFactory);
            source.retryCounter = manifestRetryCounter;
            if (eventHandler != null && eventListener != null) {
                source.addEventListener(eventHandler, eventListener);
            }
            return source;
        }
    }

    private SsMediaSource(Uri uri, DataSource.Factory dataSourceFactory) {
        super(uri, dataSourceFactory, C.DATA_TYPE_MANIFEST);
    }

    @Override
    protected Loaded read(Uri uri, byte[] data) throws IOException {
        try {
            XmlPullParser xpp = XmlPullParserFactory.newInstance().newPullParser();
            xpp.setInput(new ByteArrayInputStream(data), null);
            long timescale = 10000000L;
            long duration = 0;
            boolean live = false;
            List<SsManifest.StreamElement> elements = new ArrayList<>();
            String type = null;
            String url = null;
            String language = null;
            List<Format> formats = new ArrayList<>();
            for (int event = xpp.next(); event != XmlPullParser.END_DOCUMENT; event = xpp.next()) {
                if (event == XmlPullParser.START_TAG && "SmoothStreamingMedia".equals(xpp.getName())) {
                    String ts = xpp.getAttributeValue(null, "TimeScale");
                    timescale = ts == null ? timescale : Long.parseLong(ts);
                    String d = xpp.getAttributeValue(null, "Duration");
                    duration = d == null ? 0 : Long.parseLong(d);
                    live = "TRUE".equalsIgnoreCase(xpp.getAttributeValue(null, "IsLive"));
                } else if (event == XmlPullParser.START_TAG && "StreamIndex".equals(xpp.getName())) {
                    type = xpp.getAttributeValue(null, "Type");
                    url = xpp.getAttributeValue(null, "Url");
                    language = xpp.getAttributeValue(null, "Language");
                    formats = new ArrayList<>();
                } else if (event == XmlPullParser.START_TAG && "QualityLevel".equals(xpp.getName())) {
                    String bitrate = xpp.getAttributeValue(null, "Bitrate");
                    String fourCc = xpp.getAttributeValue(null, "FourCC");
                    String lang = language;
                    boolean video = "video".equals(type);
                    // The sample MIME type comes from the stream Type alone; ExoPlayer's manifest
                    // parser derives it from the FourCC.
                    String mime = video ? MimeTypes.VIDEO_H264 : "audio".equals(type) ? MimeTypes.AUDIO_AAC : MimeTypes.APPLICATION_TTML;
                    int width = parse(xpp.getAttributeValue(null, "MaxWidth"));
                    int height = parse(xpp.getAttributeValue(null, "MaxHeight"));
                    formats.add(new Format(Integer.toString(formats.size()), null, video ? MimeTypes.VIDEO_MP4 : MimeTypes.AUDIO_MP4,
                            mime, fourCc, parse(bitrate), Format.NO_VALUE, width, height, Format.NO_VALUE, Format.NO_VALUE,
                            Format.NO_VALUE, Format.NO_VALUE, Format.NO_VALUE, Format.NO_VALUE, Format.NO_VALUE, Format.NO_VALUE,
                            0, lang, Format.NO_VALUE, Format.NO_VALUE, null, null, null));
                } else if (event == XmlPullParser.END_TAG && "StreamIndex".equals(xpp.getName())) {
                    int trackType = "video".equals(type) ? C.TRACK_TYPE_VIDEO : "audio".equals(type) ? C.TRACK_TYPE_AUDIO : C.TRACK_TYPE_TEXT;
                    elements.add(new SsManifest.StreamElement(uri.toString(), url == null ? "" : url, trackType,
                            formats.toArray(new Format[formats.size()])));
                }
            }
            if (elements.isEmpty()) {
                throw new ParserException("No StreamIndex in the manifest");
            }
            SsManifest manifest = new SsManifest(duration * C.MICROS_PER_SECOND / timescale, live,
                    elements.toArray(new SsManifest.StreamElement[elements.size()]));
            TrackGroup[] groups = new TrackGroup[elements.size()];
            for (int i = 0; i < groups.length; i++) {
                groups[i] = new TrackGroup(elements.get(i).formats);
            }
            // The manifest is read once; ExoPlayer reloads a live manifest periodically.
            return new Loaded(manifest, new TrackGroupArray(groups), live ? C.TIME_UNSET : manifest.durationUs, live);
        } catch (XmlPullParserException e) {
            throw new ParserException(e);
        }
    }

    private static int parse(String value) {
        return value == null ? Format.NO_VALUE : Integer.parseInt(value);
    }
}
