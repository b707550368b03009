/* Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2), which no registry serves at that version:
 * only the members this project calls or overrides, written from those callers. It decodes and draws nothing. */
package com.google.android.exoplayer2.source.hls.playlist;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.util.MimeTypes;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Reads an M3U8 playlist: the variants and renditions of a master playlist, or a media playlist's duration. */
public final class HlsPlaylistParser {
    private static final Pattern ATTRIBUTE = Pattern.compile("([A-Z0-9-]+)=(\"[^\"]*\"|[^,]*)");

    public HlsMasterPlaylist parse(Uri uri, InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        String line = reader.readLine();
        if (line == null || !line.trim().startsWith("#EXTM3U")) {
            throw new ParserException("Input does not start with the #EXTM3U header.");
        }
        List<HlsMasterPlaylist.HlsUrl> variants = new ArrayList<>();
        List<HlsMasterPlaylist.HlsUrl> audios = new ArrayList<>();
        List<HlsMasterPlaylist.HlsUrl> subtitles = new ArrayList<>();
        String pendingVariant = null;
        long durationUs = 0;
        boolean mediaPlaylist = false;
        boolean endTag = false;
        int index = 0;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.startsWith("#EXT-X-STREAM-INF:")) {
                pendingVariant = line.substring("#EXT-X-STREAM-INF:".length());
            } else if (line.startsWith("#EXT-X-MEDIA:")) {
                String attributes = line.substring("#EXT-X-MEDIA:".length());
                String type = attribute(attributes, "TYPE");
                String mediaUri = attribute(attributes, "URI");
                String language = attribute(attributes, "LANGUAGE");
                String id = attribute(attributes, "NAME");
                if ("SUBTITLES".equals(type) && mediaUri != null) {
                    subtitles.add(new HlsMasterPlaylist.HlsUrl(mediaUri, Format.createTextSampleFormat(id, MimeTypes.TEXT_VTT,
                            null, Format.NO_VALUE, 0, language, Format.NO_VALUE, null)));
                } else if ("AUDIO".equals(type)) {
                    audios.add(new HlsMasterPlaylist.HlsUrl(mediaUri, new Format(id, id, MimeTypes.AUDIO_MP4, MimeTypes.AUDIO_AAC,
                            null, Format.NO_VALUE, Format.NO_VALUE, Format.NO_VALUE, Format.NO_VALUE, Format.NO_VALUE,
                            Format.NO_VALUE, Format.NO_VALUE, Format.NO_VALUE, Format.NO_VALUE, Format.NO_VALUE,
                            Format.NO_VALUE, Format.NO_VALUE, 0, language, Format.NO_VALUE, Format.NO_VALUE, null, null, null)));
                }
            } else if (line.startsWith("#EXTINF:")) {
                mediaPlaylist = true;
                String value = line.substring("#EXTINF:".length());
                int comma = value.indexOf(',');
                durationUs += (long) (Double.parseDouble(comma < 0 ? value : value.substring(0, comma)) * C.MICROS_PER_SECOND);
            } else if (line.startsWith("#EXT-X-ENDLIST")) {
                endTag = true;
            } else if (!line.isEmpty() && !line.startsWith("#") && pendingVariant != null) {
                String codecs = attribute(pendingVariant, "CODECS");
                String resolution = attribute(pendingVariant, "RESOLUTION");
                int width = Format.NO_VALUE;
                int height = Format.NO_VALUE;
                if (resolution != null && resolution.contains("x")) {
                    width = Integer.parseInt(resolution.substring(0, resolution.indexOf('x')));
                    height = Integer.parseInt(resolution.substring(resolution.indexOf('x') + 1));
                }
                String bandwidth = attribute(pendingVariant, "BANDWIDTH");
                String videoMime = MimeTypes.getVideoMediaMimeType(codecs);
                variants.add(new HlsMasterPlaylist.HlsUrl(line, Format.createVideoSampleFormat(Integer.toString(index++),
                        videoMime != null ? videoMime : MimeTypes.VIDEO_H264, codecs,
                        bandwidth == null ? Format.NO_VALUE : Integer.parseInt(bandwidth), Format.NO_VALUE, width, height,
                        Format.NO_VALUE, null, null)));
                pendingVariant = null;
            }
        }
        // Any playlist comes back here as a master playlist, and a media playlist adds only its
        // summed EXTINF durations (three 6.0 s segments give 18000000 us, kept only if
        // EXT-X-ENDLIST was seen), whereas ExoPlayer returns an HlsMediaPlaylist with its segments
        // for a media playlist.
        return new HlsMasterPlaylist(uri.toString(), variants, audios, subtitles,
                mediaPlaylist && endTag ? durationUs : C.TIME_UNSET, endTag);
    }

    private static String attribute(String attributes, String name) {
        Matcher m = ATTRIBUTE.matcher(attributes);
        while (m.find()) {
            if (m.group(1).equals(name)) {
                String value = m.group(2);
                return value.startsWith("\"") ? value.substring(1, value.length() - 1) : value;
            }
        }
        return null;
    }
}
