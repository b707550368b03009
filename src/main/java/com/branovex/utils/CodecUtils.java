package com.branovex.utils;

import com.google.android.exoplayer2.C;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Audio codec strings (RFC 6381, as manifests write them), their mime types, encodings and names.
 */
public final class CodecUtils {
    /** Codecs string to mime type. */
    public static final Map<String, String> codecMimeTypes;
    /** Mime types the SDK decodes itself, without a platform decoder; none in this build. */
    public static final Set<String> internalDecoderMimeTypes = Collections.unmodifiableSet(new HashSet<String>());

    private static final Map<String, String> names = new HashMap<>();

    static {
        Map<String, String> m = new HashMap<>();
        m.put("mp4a.40.2", "audio/mp4a-latm");
        m.put("mp4a.40.5", "audio/mp4a-latm");
        m.put("mp4a.40.29", "audio/mp4a-latm");
        m.put("mp4a.69", "audio/mpeg");
        m.put("mp4a.6b", "audio/mpeg");
        m.put("mp4a.6B", "audio/mpeg");
        m.put("ac-3", "audio/ac3");
        m.put("ec-3", "audio/eac3");
        m.put("dtsc", "audio/vnd.dts");
        m.put("dtsh", "audio/vnd.dts.hd");
        m.put("dtsl", "audio/vnd.dts.hd");
        m.put("dtse", "audio/vnd.dts.hd;profile=lbr");
        m.put("opus", "audio/opus");
        m.put("vorbis", "audio/vorbis");
        codecMimeTypes = Collections.unmodifiableMap(m);

        names.put("audio/mp4a-latm", "AAC");
        names.put("audio/mpeg", "MP3");
        names.put("audio/ac3", "Dolby Digital");
        names.put("audio/eac3", "Dolby Digital Plus");
        names.put("audio/vnd.dts", "DTS");
        names.put("audio/vnd.dts.hd", "DTS-HD");
        names.put("audio/vnd.dts.hd;profile=lbr", "DTS Express");
        names.put("audio/opus", "Opus");
        names.put("audio/vorbis", "Vorbis");
    }

    private CodecUtils() {
    }

    /** A readable name for a codecs string; the string itself when it is not known. */
    public static String getCodecName(String codecs) {
        if (codecs == null) {
            return null;
        }
        String mime = codecMimeTypes.get(codecs);
        String name = mime == null ? null : names.get(mime);
        return name != null ? name : codecs;
    }

    /** The encoding of a passthrough mime type, C.ENCODING_INVALID for any other. */
    public static int getEncoding(String mimeType) {
        if (mimeType == null) {
            return C.ENCODING_INVALID;
        }
        switch (mimeType) {
            case "audio/ac3":
                return C.ENCODING_AC3;
            case "audio/eac3":
                return C.ENCODING_E_AC3;
            case "audio/vnd.dts":
                return C.ENCODING_DTS;
            case "audio/vnd.dts.hd":
                return C.ENCODING_DTS_HD;
            default:
                return C.ENCODING_INVALID;
        }
    }
}
