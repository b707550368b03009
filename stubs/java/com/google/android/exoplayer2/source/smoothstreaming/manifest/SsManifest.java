/* Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2), which no registry serves at that version:
 * only the members this project calls or overrides, written from those callers. It decodes and draws nothing. */
package com.google.android.exoplayer2.source.smoothstreaming.manifest;

import android.net.Uri;

import com.google.android.exoplayer2.Format;

public class SsManifest {
    public static class StreamElement {
        public final int type;
        public final Format[] formats;
        private final String baseUri;
        private final String chunkTemplate;

        public StreamElement(String baseUri, String chunkTemplate, int type, Format[] formats) {
            this.baseUri = baseUri;
            this.chunkTemplate = chunkTemplate;
            this.type = type;
            this.formats = formats;
        }

        public Uri buildRequestUri(int track, int chunkIndex) {
            // This stub puts the chunk index itself into the start-time placeholder; ExoPlayer
            // puts in the start time of that chunk from the manifest.
            String chunk = chunkTemplate.replace("{bitrate}", Integer.toString(formats[track].bitrate))
                    .replace("{Bitrate}", Integer.toString(formats[track].bitrate))
                    .replace("{start time}", Integer.toString(chunkIndex))
                    .replace("{start_time}", Integer.toString(chunkIndex));
            return Uri.parse(java.net.URI.create(baseUri).resolve(chunk).toString());
        }
    }

    public final long durationUs;
    public final boolean isLive;
    public final StreamElement[] streamElements;

    public SsManifest(long durationUs, boolean isLive, StreamElement[] streamElements) {
        this.durationUs = durationUs;
        this.isLive = isLive;
        this.streamElements = streamElements;
    }
}
