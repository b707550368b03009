/* Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2), which no registry serves at that version:
 * only the members this project calls or overrides, written from those callers. It decodes and draws nothing. */
package com.google.android.exoplayer2.mediacodec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists decoders. The stand-in engine decodes nothing, so each audio and video MIME type has one
 * stand-in decoder named after it; other types have none.
 */
public final class MediaCodecUtil {
    public static class DecoderQueryException extends Exception {
        public DecoderQueryException(Throwable cause) {
            super("Failed to query underlying media codecs", cause);
        }
    }

    private MediaCodecUtil() {
    }

    public static MediaCodecInfo getPassthroughDecoderInfo() throws DecoderQueryException {
        return MediaCodecInfo.newPassthroughInstance("standin.passthrough");
    }

    public static MediaCodecInfo getDecoderInfo(String mimeType, boolean secure) throws DecoderQueryException {
        List<MediaCodecInfo> infos = getDecoderInfos(mimeType, secure);
        return infos.isEmpty() ? null : infos.get(0);
    }

    public static List<MediaCodecInfo> getDecoderInfos(String mimeType, boolean secure) throws DecoderQueryException {
        if (mimeType == null || !(mimeType.startsWith("audio/") || mimeType.startsWith("video/"))) {
            return Collections.emptyList();
        }
        List<MediaCodecInfo> infos = new ArrayList<>();
        infos.add(MediaCodecInfo.newInstance("standin." + mimeType + (secure ? ".secure" : ""), mimeType, null, false, secure));
        return infos;
    }
}
