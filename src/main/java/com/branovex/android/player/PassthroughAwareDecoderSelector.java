/*
 * Chooses a MediaCodec decoder for a MIME type according to a settable mode that starts at the SDK
 * default, and delegates passthrough queries to MediaCodecUtil. The candidate list comes from
 * MediaCodecUtil for the given secure flag. A null result is logged before it is returned.
 */
package com.branovex.android.player;

import com.branovex.utils.Logger;
import com.branovex.android.PlayerSDK;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;

import java.util.List;

public class PassthroughAwareDecoderSelector implements MediaCodecSelector {
    /**
     * Read on each getDecoderInfo call, so a change applies to later queries.
     */
    private int preferredDecoderMode = PlayerSDK.DECODER_SELECTION_MODE;

    public void setPreferredDecoderMode(int preferredDecoderMode) {
        this.preferredDecoderMode = preferredDecoderMode;
    }

    @Override
    public MediaCodecInfo getDecoderInfo(String mimeType, String codecs, boolean secure) throws MediaCodecUtil.DecoderQueryException {
        List<MediaCodecInfo> decoderInfos = MediaCodecUtil.getDecoderInfos(mimeType, secure);
        MediaCodecInfo result = null;
        if (decoderInfos != null && !decoderInfos.isEmpty()) {
            // mode 1 picks the first decoder supporting the codecs, mode 0 the first decoder
            if (preferredDecoderMode == 1) {
                // With null codecs, mode 1 selects nothing; the loop stops at the first match.
                if (codecs != null) {
                    for (int i = 0; i < decoderInfos.size() && result == null; i++) {
                        if (decoderInfos.get(i).isCodecSupported(codecs)) {
                            result = decoderInfos.get(i);
                        }
                    }
                }
            } else if (preferredDecoderMode == 0) {
                result = decoderInfos.get(0);
            }
        }
        // Reached for an empty list, for a codecs string that no decoder supports, or for a mode
        // other than 0 or 1.
        if (result == null) {
            Logger.error("MediaCodecSelector", "Not found codec for " +
                    "stream mimetype = " + mimeType + ", codecs = " + codecs + ", secure = " + secure);
        }
        return result;
    }

    @Override
    public MediaCodecInfo getPassthroughDecoderInfo() throws MediaCodecUtil.DecoderQueryException {
        return MediaCodecUtil.getPassthroughDecoderInfo();
    }
}
