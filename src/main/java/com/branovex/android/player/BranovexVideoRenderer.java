/*
 * Customizes ExoPlayer's MediaCodec video renderer in four places: keeping a running decoder
 * across a format switch, using a dummy surface, setting codec maximum values in offline mode, and
 * building the MediaFormat that configures the codec. The keep-codec decision can force a decoder
 * reset when the maximum reference frame count read from the stream's H.264 SPS grows past the
 * largest count seen so far. Most choices read static PlayerSDK settings at call time, so changing
 * them affects the next codec decision rather than a codec already configured.
 */
package com.branovex.android.player;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;

import com.branovex.android.PlayerSDK;
import com.branovex.utils.Logger;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.util.NalUnitUtil;
import com.google.android.exoplayer2.video.MediaCodecVideoRenderer;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

class BranovexVideoRenderer extends MediaCodecVideoRenderer {
    private final boolean pushBlankBuffers;

    /**
     * Largest reference frame count seen so far; -1 means not yet known, and the first keep-codec
     * check fills it from the old format.
     */
    private int maxReferenceFrames = -1;
    /**
     * Evaluated once per renderer instance at construction; Build values do not change at runtime,
     * so the result stays fixed.
     */
    private boolean fastBitrateSwitching = isWorkaroundDevice();

    BranovexVideoRenderer(Context context, MediaCodecSelector mediaCodecSelector, long allowedJoiningTimeMs, DrmSessionManager<FrameworkMediaCrypto> drmSessionManager, boolean playClearSamplesWithoutKeys, Handler eventHandler, VideoRendererEventListener eventListener, int maxDroppedFrameCountToNotify, boolean pushBlankBuffers) {
        super(context, mediaCodecSelector, allowedJoiningTimeMs, drmSessionManager, playClearSamplesWithoutKeys, eventHandler, eventListener, maxDroppedFrameCountToNotify);
        this.pushBlankBuffers = pushBlankBuffers;
    }

    /**
     * True for either listed device name, or for hardware reported as qcom or qualcomm in any
     * letter case.
     */
    private boolean isWorkaroundDevice() {
        boolean hwp7 = Build.DEVICE.equalsIgnoreCase("hwp7");
        boolean hwale = Build.DEVICE.equalsIgnoreCase("hwALE-H");
        boolean qcomm = Build.HARDWARE.toLowerCase().equals("qcom") || Build.HARDWARE.toLowerCase().equals("qualcomm");
        return hwp7 || hwale || qcomm;
    }

    @Override
    protected int canKeepCodec(MediaCodec codec, MediaCodecInfo codecInfo, Format oldFormat, Format newFormat) {
        boolean codecSupportsFastSwitching;
        // Value 1 forces the flag on and value 2 forces it off; every other value also leaves it
        // on, so only 2 turns it off.
        switch (PlayerSDK.fastSwitchDisabled) {
            case 1:
                Logger.info("VideoTrackRenderer", "Force enabled fast bitrate switching");
                codecSupportsFastSwitching = true;
                break;
            case 2:
                Logger.info("VideoTrackRenderer", "Force disabled fast bitrate switching");
                codecSupportsFastSwitching = false;
                break;
            default:
                codecSupportsFastSwitching = true;
                break;
        }

        if (codecSupportsFastSwitching != codecInfo.adaptive) {
            codecInfo = MediaCodecInfo.newInstance(codecInfo.name, codecInfo.mimeType, codecInfo.capabilities, !codecSupportsFastSwitching, codecInfo.secure);
        }

        // The reference frame check runs only when both analytics logging and the device
        // workaround flag are on; otherwise the superclass makes the whole decision.
        if (PlayerSDK.analyticsLogging && fastBitrateSwitching) {
            if (maxReferenceFrames < 0) {
                maxReferenceFrames = getMaxReferenceFrames(oldFormat);
            }

            // Example: the old format's SPS reports 2 reference frames, so the stored maximum
            // becomes 2; a new format reporting 4 raises it to 4 and returns 0; a later switch to
            // 3 does not raise it and falls through to the superclass check.
            if (newFormat != null && oldFormat != null) {
                int newMaxReferenceFrames = getMaxReferenceFrames(newFormat);
                // A new format without a readable SPS yields -1 and leaves the stored maximum
                // unchanged.
                if (newMaxReferenceFrames >= 0) {
                    boolean maxReferenceFramesIncreased = newMaxReferenceFrames > maxReferenceFrames;
                    maxReferenceFrames = Math.max(maxReferenceFrames, newMaxReferenceFrames);
                    if (maxReferenceFramesIncreased) {
                        Logger.info("VideoTrackRenderer", "Number of reference frames increased to " + maxReferenceFrames + ". Resetting decoder!");
                        // The codec cannot be kept, so the decoder gets reset
                        return 0;
                    }

                }
            }

        }

        // Receives the codecInfo that may have been rebuilt above, rather than the caller's
        // original.
        return super.canKeepCodec(codec, codecInfo, oldFormat, newFormat);
    }

    @Override
    protected boolean shouldUseDummySurface(MediaCodecInfo codecInfo) {
        // 0 keeps the default behaviour, 2 turns the dummy surface off
        switch (PlayerSDK.dummySurfaceMode) {
            case 0:
                return super.shouldUseDummySurface(codecInfo);
            // Any value other than 0 and 2 forces the dummy surface on.
            default:
                return PlayerSDK.dummySurfaceMode != 2;
        }
    }

    @Override
    protected CodecMaxValues getCodecMaxValues(MediaCodecInfo codecInfo, Format format, Format[] streamFormats) throws MediaCodecUtil.DecoderQueryException {
        CodecMaxValues maxValues = super.getCodecMaxValues(codecInfo, format, streamFormats);
        // Keeps width and height but replaces the maximum input size with -1.
        if (PlayerSDK.offlineEnabled) {
            return new CodecMaxValues(maxValues.width, maxValues.height, -1);
        }
        return maxValues;
    }

    @Override
    protected MediaFormat getMediaFormat(Format format, CodecMaxValues codecMaxValues, boolean deviceNeedsAutoFrcWorkaround, int tunnelingAudioSessionId) {
        MediaFormat mediaFormat = super.getMediaFormat(format, codecMaxValues, deviceNeedsAutoFrcWorkaround, tunnelingAudioSessionId);
        if (pushBlankBuffers) {
            // The key is set only from API level 19 upward; on older versions the format is
            // returned without it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mediaFormat.setInteger("push-blank-buffers-on-shutdown", 1);
            }
        }
        Logger.info("VideoTrackRenderer", "Media Format use to configure codec: " + mediaFormat.toString());
        return mediaFormat;
    }

    /**
     * Returns max_num_ref_frames from the first SPS NAL unit found across the format's
     * initialization data buffers, or -1 when there is no data or no SPS.
     */
    private int getMaxReferenceFrames(Format format) {
        if (format == null || format.initializationData == null) {
            return -1;
        }

        if (format.initializationData.size() == 0) {
            return -1;
        }

        for (byte[] initData : format.initializationData) {
            int offset = 0;
            int limit = initData.length;
            boolean[] isNalUnitSyncWord = new boolean[3];
            // findNalUnit returns the offset of the next start code, or limit when none remains,
            // which ends the scan of this buffer; the boolean array is working state passed to
            // every call for this buffer.
            while ((offset = NalUnitUtil.findNalUnit(initData, offset, limit, isNalUnitSyncWord)) != limit) {
                int nalUnitType = NalUnitUtil.getNalUnitType(initData, offset);
                // NAL unit type 7 is the H.264 sequence parameter set.
                if (nalUnitType == 7) {
                    // offset + 3 skips the three-byte start code so parsing begins at the NAL
                    // header.
                    NalUnitUtil.SpsData spsData = NalUnitUtil.parseSpsNalUnit(initData, offset + 3, limit);
                    return spsData.maxNumRefFrames;
                } else {
                    // Stepping past the start code stops findNalUnit from matching the same
                    // position again.
                    offset += 3;
                }
            }
        }

        return -1;
    }
}
