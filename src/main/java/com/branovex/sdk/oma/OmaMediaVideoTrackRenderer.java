/*
 * Renders video decoded by the base class to the surface set through MSG_SET_SURFACE. It sizes the
 * codec for the stream's largest format and releases the codec when the surface changes, so the
 * next render configures a new one. Each output buffer is skipped, dropped, rendered or held by
 * comparing its time with the playback position. Player events (enable, format, size, first frame,
 * dropped frames, disable) are posted through the event handler to the forwarder. While joining,
 * the renderer reports ready until a deadline passes.
 */
package com.branovex.sdk.oma;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Surface;

import com.branovex.android.player.VideoEventForwarder;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;

/**
 * Renders OMA-protected video to the surface the player sets. A frame is rendered when its time
 * comes within 30 ms of the position, dropped when it is more than 30 ms late, and kept while it
 * is early. Dropped frames are reported every maxDroppedFramesToNotify frames and when stopped.
 */
final class OmaMediaVideoTrackRenderer extends OmaMediaTrackRenderer {
    /**
     * 30,000 µs, or 30 ms, on either side of the position.
     */
    private static final long RENDER_WINDOW_US = 30000;

    private final VideoEventForwarder eventListener;
    private final long allowedJoiningTimeMs;
    private final int maxDroppedFramesToNotify;
    private int videoScalingMode;
    private Surface surface;
    private boolean renderedFirstFrame;
    /**
     * Stays TIME_UNSET while not joining.
     */
    private long joiningDeadlineMs = C.TIME_UNSET;
    /**
     * Counts drops since the last notification, while droppedFrameAccumulationStartTimeMs marks
     * when that count began; the consecutive count resets on each rendered frame and each position
     * reset.
     */
    private int droppedFrames;
    private long droppedFrameAccumulationStartTimeMs;
    private int consecutiveDroppedFrames;

    OmaMediaVideoTrackRenderer(Context context, MediaCodecSelector mediaCodecSelector, int videoScalingMode,
                               long allowedJoiningTimeMs, OmaDrmSessionManager drmSessionManager,
                               boolean playClearSamplesWithoutKeys, Handler eventHandler,
                               VideoEventForwarder eventListener, int maxDroppedFramesToNotify) {
        super(C.TRACK_TYPE_VIDEO, mediaCodecSelector, drmSessionManager, playClearSamplesWithoutKeys, eventHandler, eventListener);
        this.videoScalingMode = videoScalingMode;
        this.allowedJoiningTimeMs = allowedJoiningTimeMs;
        this.eventListener = eventListener;
        this.maxDroppedFramesToNotify = maxDroppedFramesToNotify;
    }

    @Override
    protected int supportsFormat(MediaCodecSelector mediaCodecSelector, Format format) throws MediaCodecUtil.DecoderQueryException {
        if (!MimeTypes.isVideo(format.sampleMimeType)) {
            return FORMAT_UNSUPPORTED_TYPE;
        }
        MediaCodecInfo decoderInfo = mediaCodecSelector.getDecoderInfo(format.sampleMimeType, format.codecs, false);
        if (decoderInfo == null) {
            return FORMAT_UNSUPPORTED_SUBTYPE;
        }
        // A size counts as capable before API 21, when either dimension is unknown, or when the
        // decoder accepts it. The result combines the adaptive flag with the handled or exceeds
        // flag.
        boolean capable = Util.SDK_INT < 21 || format.width == Format.NO_VALUE || format.height == Format.NO_VALUE
                || decoderInfo.isVideoSizeSupportedV21(format.width, format.height);
        return (decoderInfo.adaptive ? ADAPTIVE_SEAMLESS : ADAPTIVE_NOT_SEAMLESS)
                | (capable ? FORMAT_HANDLED : FORMAT_EXCEEDS_CAPABILITIES);
    }

    @Override
    protected void configureCodec(MediaCodecInfo codecInfo, MediaFormat format) {
        // Room for the largest format of the stream, so adaptive switches keep the codec.
        Format[] formats = getStreamFormats();
        if (formats != null) {
            // NO_VALUE starts the maximums, so unknown sizes never win. For example, formats of
            // 1280x720 and 1920x1080 give 1920x1080; if every width or every height is unknown, no
            // maximum is set.
            int maxWidth = Format.NO_VALUE;
            int maxHeight = Format.NO_VALUE;
            for (Format f : formats) {
                maxWidth = Math.max(maxWidth, f.width);
                maxHeight = Math.max(maxHeight, f.height);
            }
            if (maxWidth != Format.NO_VALUE && maxHeight != Format.NO_VALUE) {
                format.setInteger(MediaFormat.KEY_MAX_WIDTH, maxWidth);
                format.setInteger(MediaFormat.KEY_MAX_HEIGHT, maxHeight);
            }
        }
        // No MediaCrypto is passed, and flags 0 configures a decoder.
        codec_configure(format, surface, null, 0);
        codec_setVideoScalingMode(videoScalingMode);
    }

    @Override
    public void handleMessage(int messageType, Object message) throws ExoPlaybackException {
        if (messageType == C.MSG_SET_SURFACE) {
            Surface newSurface = (Surface) message;
            // Setting the same surface again changes nothing. A new surface, null included, resets
            // the first-frame flag and, while enabled, releases the codec.
            if (newSurface != surface) {
                surface = newSurface;
                renderedFirstFrame = false;
                // The codec is bound to its surface; the next render configures a new one.
                if (getState() != STATE_DISABLED) {
                    releaseCodec();
                }
            }
        } else if (messageType == C.MSG_SET_SCALING_MODE) {
            // The mode is stored even without a codec; configureCodec applies it to the next
            // codec.
            videoScalingMode = (Integer) message;
            codec_setVideoScalingMode(videoScalingMode);
        } else {
            super.handleMessage(messageType, message);
        }
    }

    @Override
    protected void onEnabled(boolean joining) throws ExoPlaybackException {
        super.onEnabled(joining);
        // The counters are captured now, so the posted event reports this enable's instance even
        // after later changes.
        final DecoderCounters counters = decoderCounters;
        post(new Runnable() {
            @Override
            public void run() {
                eventListener.onVideoEnabled(counters);
            }
        });
    }

    @Override
    protected void onPositionReset(long positionUs, boolean joining) throws ExoPlaybackException {
        super.onPositionReset(positionUs, joining);
        renderedFirstFrame = false;
        consecutiveDroppedFrames = 0;
        // For example, with allowedJoiningTimeMs 5000, the deadline is now plus 5000 ms; otherwise
        // there is no deadline.
        joiningDeadlineMs = joining && allowedJoiningTimeMs > 0
                ? SystemClock.elapsedRealtime() + allowedJoiningTimeMs : C.TIME_UNSET;
    }

    @Override
    protected void onStarted() {
        super.onStarted();
        droppedFrames = 0;
        droppedFrameAccumulationStartTimeMs = SystemClock.elapsedRealtime();
    }

    @Override
    protected void onStopped() {
        // Ends any joining and reports drops counted since the last notification.
        joiningDeadlineMs = C.TIME_UNSET;
        notifyDroppedFrames();
        super.onStopped();
    }

    @Override
    protected void onDisabled() {
        // The counters are captured before the base class releases the codec; the finally block
        // still posts the disabled event if that release throws.
        final DecoderCounters counters = decoderCounters;
        try {
            super.onDisabled();
        } finally {
            counters.ensureUpdated();
            post(new Runnable() {
                @Override
                public void run() {
                    eventListener.onVideoDisabled(counters);
                }
            });
        }
    }

    @Override
    public boolean isReady() {
        if (super.isReady()) {
            // Real readiness ends joining early.
            joiningDeadlineMs = C.TIME_UNSET;
            return true;
        }
        // While joining, the renderer counts as ready until the deadline passes.
        if (joiningDeadlineMs == C.TIME_UNSET || SystemClock.elapsedRealtime() >= joiningDeadlineMs) {
            joiningDeadlineMs = C.TIME_UNSET;
            return false;
        }
        return true;
    }

    @Override
    protected void onInputFormatChanged(final Format format) throws ExoPlaybackException {
        // The base class updates the format and DRM session before the event is posted.
        super.onInputFormatChanged(format);
        post(new Runnable() {
            @Override
            public void run() {
                eventListener.onVideoInputFormatChanged(format);
            }
        });
    }

    @Override
    protected void onOutputFormatChanged(MediaFormat format) throws ExoPlaybackException {
        final int width = format.getInteger(MediaFormat.KEY_WIDTH);
        final int height = format.getInteger(MediaFormat.KEY_HEIGHT);
        post(new Runnable() {
            @Override
            public void run() {
                // Reports rotation 0 and a pixel ratio of 1 for every output format.
                eventListener.onVideoSizeChanged(width, height, 0, 1f);
            }
        });
    }

    @Override
    protected void onCodecInitialized(final String name, final long initializedTimestampMs, final long initializationDurationMs) {
        post(new Runnable() {
            @Override
            public void run() {
                eventListener.onVideoDecoderInitialized(name, initializedTimestampMs, initializationDurationMs);
            }
        });
    }

    @Override
    protected boolean processOutputBuffer(long positionUs, long elapsedRealtimeUs, MediaCodec.BufferInfo bufferInfo,
                                          int bufferIndex, boolean shouldSkip) throws ExoPlaybackException {
        if (shouldSkip) {
            codec_releaseOutputBuffer(bufferIndex, false);
            decoderCounters.skippedOutputBufferCount++;
            return true;
        }
        // For example, at position 1,000,000 µs, a buffer at 950,000 gives -50,000 and is dropped,
        // one at 1,020,000 gives 20,000 and is rendered, and one at 1,100,000 is held.
        long earlyUs = bufferInfo.presentationTimeUs - positionUs;
        if (earlyUs < -RENDER_WINDOW_US) {
            codec_releaseOutputBuffer(bufferIndex, false);
            decoderCounters.droppedBufferCount++;
            droppedFrames++;
            consecutiveDroppedFrames++;
            decoderCounters.maxConsecutiveDroppedBufferCount =
                    Math.max(consecutiveDroppedFrames, decoderCounters.maxConsecutiveDroppedBufferCount);
            // A threshold of 0 or less turns off count-based notifications; onStopped still
            // reports.
            if (maxDroppedFramesToNotify > 0 && droppedFrames >= maxDroppedFramesToNotify) {
                notifyDroppedFrames();
            }
            return true;
        }
        // The first frame after a reset or surface change is shown even when early. Without a
        // surface, the buffer is released without rendering.
        if (earlyUs < RENDER_WINDOW_US || !renderedFirstFrame) {
            codec_releaseOutputBuffer(bufferIndex, surface != null);
            decoderCounters.renderedOutputBufferCount++;
            consecutiveDroppedFrames = 0;
            // The first-frame event needs a surface, so frames released without one do not count.
            if (!renderedFirstFrame && surface != null) {
                renderedFirstFrame = true;
                final Surface rendered = surface;
                post(new Runnable() {
                    @Override
                    public void run() {
                        eventListener.onRenderedFirstFrame(rendered);
                    }
                });
            }
            return true;
        }
        // Too early: kept until its time comes.
        return false;
    }

    private void notifyDroppedFrames() {
        // Does nothing when no frames were dropped; otherwise posts the count and the time since
        // counting began, then restarts both.
        if (droppedFrames > 0) {
            final int count = droppedFrames;
            final long elapsedMs = SystemClock.elapsedRealtime() - droppedFrameAccumulationStartTimeMs;
            post(new Runnable() {
                @Override
                public void run() {
                    eventListener.onDroppedFrames(count, elapsedMs);
                }
            });
            droppedFrames = 0;
            droppedFrameAccumulationStartTimeMs = SystemClock.elapsedRealtime();
        }
    }

    private void post(Runnable event) {
        // Events are dropped when the handler or the listener is missing.
        if (eventHandler != null && eventListener != null) {
            eventHandler.post(event);
        }
    }
}
