/* Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2), which no registry serves at that version:
 * only the members this project calls or overrides, written from those callers. It decodes and draws nothing. */
package com.google.android.exoplayer2.mediacodec;

import android.media.MediaCodec;

import com.google.android.exoplayer2.BaseRenderer;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;

import android.os.Looper;

/**
 * A MediaCodec renderer without a codec: it takes the stream's format as its input format,
 * acquires a DRM session for protected formats from the DrmSessionManager and fails with the
 * session's error; it is ready when the format is clear or the session holds keys.
 */
public abstract class MediaCodecRenderer extends BaseRenderer {
    public static class DecoderInitializationException extends Exception {
        public final String mimeType;
        public final boolean secureDecoderRequired;
        public final String decoderName;
        public final String diagnosticInfo;

        public DecoderInitializationException(Format format, Throwable cause, boolean secureDecoderRequired, String decoderName) {
            super("Decoder init failed: " + decoderName + ", " + format, cause);
            this.mimeType = format.sampleMimeType;
            this.secureDecoderRequired = secureDecoderRequired;
            this.decoderName = decoderName;
            // Always null in this stub, whereas ExoPlayer on API 21 and up fills it from a
            // MediaCodec.CodecException cause.
            this.diagnosticInfo = null;
        }
    }

    public static final int KEEP_CODEC_RESULT_NO = 0;
    public static final int KEEP_CODEC_RESULT_YES_WITH_RECONFIGURATION = 1;
    public static final int KEEP_CODEC_RESULT_YES_WITHOUT_RECONFIGURATION = 3;

    private final MediaCodecSelector mediaCodecSelector;
    private final DrmSessionManager<FrameworkMediaCrypto> drmSessionManager;
    private final boolean playClearSamplesWithoutKeys;
    protected DecoderCounters decoderCounters;
    private Format format;
    private DrmSession<FrameworkMediaCrypto> drmSession;
    private boolean inputStreamEnded;

    public MediaCodecRenderer(int trackType, MediaCodecSelector mediaCodecSelector,
                              DrmSessionManager<FrameworkMediaCrypto> drmSessionManager, boolean playClearSamplesWithoutKeys) {
        super(trackType);
        this.mediaCodecSelector = mediaCodecSelector;
        this.drmSessionManager = drmSessionManager;
        this.playClearSamplesWithoutKeys = playClearSamplesWithoutKeys;
    }

    @Override
    public final int supportsFormat(Format format) throws ExoPlaybackException {
        try {
            return supportsFormat(mediaCodecSelector, drmSessionManager, format);
        } catch (MediaCodecUtil.DecoderQueryException e) {
            throw ExoPlaybackException.createForRenderer(e, getIndex());
        }
    }

    protected abstract int supportsFormat(MediaCodecSelector mediaCodecSelector,
                                          DrmSessionManager<FrameworkMediaCrypto> drmSessionManager, Format format)
            throws MediaCodecUtil.DecoderQueryException;

    protected MediaCodecInfo getDecoderInfo(MediaCodecSelector mediaCodecSelector, Format format, boolean requiresSecureDecoder)
            throws MediaCodecUtil.DecoderQueryException {
        return mediaCodecSelector.getDecoderInfo(format.sampleMimeType, format.codecs, requiresSecureDecoder);
    }

    protected int canKeepCodec(MediaCodec codec, MediaCodecInfo codecInfo, Format oldFormat, Format newFormat) {
        return KEEP_CODEC_RESULT_NO;
    }

    protected void onCodecInitialized(String name, long initializedTimestampMs, long initializationDurationMs) {
    }

    protected void onInputFormatChanged(Format newFormat) throws ExoPlaybackException {
        Format oldFormat = format;
        format = newFormat;
        boolean drmInitDataChanged = oldFormat == null
                || (newFormat.drmInitData == null ? oldFormat.drmInitData != null : !newFormat.drmInitData.equals(oldFormat.drmInitData));
        if (!drmInitDataChanged) {
            return;
        }
        if (drmSession != null) {
            drmSessionManager.releaseSession(drmSession);
            drmSession = null;
        }
        if (newFormat.drmInitData != null) {
            if (drmSessionManager == null) {
                throw ExoPlaybackException.createForRenderer(
                        new IllegalStateException("Media requires a DrmSessionManager"), getIndex());
            }
            drmSession = drmSessionManager.acquireSession(Looper.myLooper(), newFormat.drmInitData);
        }
    }

    @Override
    protected void onStreamChanged(Format[] formats, long offsetUs) throws ExoPlaybackException {
        if (formats != null && formats.length > 0) {
            onInputFormatChanged(formats[0]);
        }
    }

    @Override
    protected void onEnabled(boolean joining) throws ExoPlaybackException {
        decoderCounters = new DecoderCounters();
    }

    @Override
    protected void onPositionReset(long positionUs, boolean joining) throws ExoPlaybackException {
        inputStreamEnded = false;
    }

    @Override
    protected void onDisabled() {
        format = null;
        if (drmSession != null) {
            drmSessionManager.releaseSession(drmSession);
            drmSession = null;
        }
    }

    @Override
    public void render(long positionUs, long elapsedRealtimeUs) throws ExoPlaybackException {
        if (drmSession != null && drmSession.getState() == DrmSession.STATE_ERROR) {
            throw ExoPlaybackException.createForRenderer(drmSession.getError(), getIndex());
        }
        if (isCurrentStreamFinal()) {
            inputStreamEnded = true;
        }
    }

    @Override
    public boolean isReady() {
        if (format == null) {
            return false;
        }
        return drmSession == null || playClearSamplesWithoutKeys
                || drmSession.getState() == DrmSession.STATE_OPENED_WITH_KEYS;
    }

    @Override
    public boolean isEnded() {
        return inputStreamEnded;
    }

    protected final Format getInputFormat() {
        return format;
    }
}
