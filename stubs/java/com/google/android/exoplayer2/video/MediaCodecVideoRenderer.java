/* Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2), which no registry serves at that version:
 * only the members this project calls or overrides, written from those callers. It decodes and draws nothing. */
package com.google.android.exoplayer2.video;

import android.content.Context;
import android.media.MediaFormat;
import android.os.Handler;
import android.view.Surface;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.util.MimeTypes;

/** Video renderer: takes the surface and reports the input format's size; draws nothing. */
public class MediaCodecVideoRenderer extends MediaCodecRenderer {
    protected static final class CodecMaxValues {
        public final int width;
        public final int height;
        public final int inputSize;

        public CodecMaxValues(int width, int height, int inputSize) {
            this.width = width;
            this.height = height;
            this.inputSize = inputSize;
        }
    }

    private final Handler eventHandler;
    private final VideoRendererEventListener eventListener;
    private Surface surface;
    private Format reportedFormat;

    public MediaCodecVideoRenderer(Context context, MediaCodecSelector mediaCodecSelector, long allowedJoiningTimeMs,
                                   DrmSessionManager<FrameworkMediaCrypto> drmSessionManager, boolean playClearSamplesWithoutKeys,
                                   Handler eventHandler, VideoRendererEventListener eventListener, int maxDroppedFramesToNotify) {
        super(C.TRACK_TYPE_VIDEO, mediaCodecSelector, drmSessionManager, playClearSamplesWithoutKeys);
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
    }

    @Override
    protected int supportsFormat(MediaCodecSelector mediaCodecSelector, DrmSessionManager<FrameworkMediaCrypto> drmSessionManager,
                                 Format format) throws MediaCodecUtil.DecoderQueryException {
        if (!MimeTypes.isVideo(format.sampleMimeType)) {
            return FORMAT_UNSUPPORTED_TYPE;
        }
        if (format.drmInitData != null && (drmSessionManager == null || !drmSessionManager.canAcquireSession(format.drmInitData))) {
            return FORMAT_UNSUPPORTED_DRM;
        }
        MediaCodecInfo info = mediaCodecSelector.getDecoderInfo(format.sampleMimeType, format.codecs, false);
        return info == null ? FORMAT_UNSUPPORTED_SUBTYPE : FORMAT_HANDLED | ADAPTIVE_SEAMLESS;
    }

    @Override
    public void handleMessage(int messageType, Object message) throws ExoPlaybackException {
        if (messageType == C.MSG_SET_SURFACE) {
            surface = (Surface) message;
        } else {
            super.handleMessage(messageType, message);
        }
    }

    @Override
    protected void onInputFormatChanged(Format newFormat) throws ExoPlaybackException {
        super.onInputFormatChanged(newFormat);
        if (newFormat != reportedFormat && eventHandler != null && eventListener != null) {
            reportedFormat = newFormat;
            final Format format = newFormat;
            eventHandler.post(new Runnable() {
                @Override
                public void run() {
                    eventListener.onVideoInputFormatChanged(format);
                    eventListener.onVideoSizeChanged(format.width, format.height, 0, 1f);
                }
            });
        }
    }

    protected boolean shouldUseDummySurface(MediaCodecInfo codecInfo) {
        return false;
    }

    protected CodecMaxValues getCodecMaxValues(MediaCodecInfo codecInfo, Format format, Format[] streamFormats)
            throws MediaCodecUtil.DecoderQueryException {
        int width = format.width;
        int height = format.height;
        int inputSize = format.maxInputSize;
        for (Format f : streamFormats) {
            width = Math.max(width, f.width);
            height = Math.max(height, f.height);
            inputSize = Math.max(inputSize, f.maxInputSize);
        }
        return new CodecMaxValues(width, height, inputSize);
    }

    protected MediaFormat getMediaFormat(Format format, CodecMaxValues codecMaxValues, boolean deviceNeedsAutoFrcWorkaround,
                                         int tunnelingAudioSessionId) {
        MediaFormat mediaFormat = MediaFormat.createVideoFormat(format.sampleMimeType, format.width, format.height);
        mediaFormat.setInteger(MediaFormat.KEY_MAX_WIDTH, codecMaxValues.width);
        mediaFormat.setInteger(MediaFormat.KEY_MAX_HEIGHT, codecMaxValues.height);
        if (codecMaxValues.inputSize != Format.NO_VALUE) {
            mediaFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, codecMaxValues.inputSize);
        }
        return mediaFormat;
    }

    protected final Surface getSurface() {
        return surface;
    }
}
