/*
 * Drives a MediaCodec directly from BaseRenderer callbacks. Each render call first checks the DRM
 * session for an error. It then creates the codec once a format is known and its keys are ready,
 * drains every available output buffer, and feeds input until none can be queued. Format changes
 * from onStreamChanged or from the stream itself go through onInputFormatChanged, which swaps the
 * DRM session when the init data differs; a changed format read in feedInput also releases the
 * codec, so the next render rebuilds it. inputIndex and outputIndex carry dequeued buffer indices
 * across render calls and are reset whenever the codec is flushed or released. onEnabled must run
 * before render, since it creates decoderCounters.
 */
package com.branovex.sdk.oma;

import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import com.branovex.android.player.RendererErrorListener;
import com.google.android.exoplayer2.BaseRenderer;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.FormatHolder;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.decoder.DecoderInputBuffer;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;

import java.nio.ByteBuffer;

/**
 * A MediaCodec renderer whose protected samples are opened by the OMA session manager. It keeps
 * the codec behind codec_* calls: subclasses configure it in configureCodec and consume its output
 * in processOutputBuffer. Output decoded for times before the last position reset is passed on as
 * skipped.
 */
abstract class OmaMediaTrackRenderer extends BaseRenderer {
    /**
     * Thread on which decoder initialisation errors are posted to errorListener; with either one
     * null, no report is made.
     */
    protected final Handler eventHandler;
    protected DecoderCounters decoderCounters;

    private final MediaCodecSelector mediaCodecSelector;
    private final OmaDrmSessionManager drmSessionManager;
    /**
     * When set, the codec may start and the renderer report ready before the DRM session has its
     * keys.
     */
    private final boolean playClearSamplesWithoutKeys;
    private final RendererErrorListener errorListener;
    private final FormatHolder formatHolder = new FormatHolder();
    /**
     * Replacement is disabled because data is pointed at the codec's own input buffer in feedInput
     * rather than allocated here.
     */
    private final DecoderInputBuffer buffer = new DecoderInputBuffer(DecoderInputBuffer.BUFFER_REPLACEMENT_MODE_DISABLED);
    /**
     * Filled by dequeueOutputBuffer and kept while outputIndex is held, so a buffer offered again
     * keeps its flags and time.
     */
    private final MediaCodec.BufferInfo outputBufferInfo = new MediaCodec.BufferInfo();

    private Format format;
    private DrmSession<FrameworkMediaCrypto> drmSession;
    private MediaCodec codec;
    /**
     * Index of a dequeued codec input buffer not yet queued, or -1 for none.
     */
    private int inputIndex = -1;
    /**
     * Index of a dequeued output buffer the subclass has not yet consumed, or -1 for none.
     */
    private int outputIndex = -1;
    /**
     * Output with an earlier presentation time is passed on with shouldSkip set.
     */
    private long resetPositionUs;
    private boolean inputStreamEnded;
    private boolean outputStreamEnded;

    OmaMediaTrackRenderer(int trackType, MediaCodecSelector mediaCodecSelector, OmaDrmSessionManager drmSessionManager,
                          boolean playClearSamplesWithoutKeys, Handler eventHandler, RendererErrorListener errorListener) {
        super(trackType);
        this.mediaCodecSelector = mediaCodecSelector;
        this.drmSessionManager = drmSessionManager;
        this.playClearSamplesWithoutKeys = playClearSamplesWithoutKeys;
        this.eventHandler = eventHandler;
        this.errorListener = errorListener;
    }

    @Override
    public final int supportsFormat(Format format) throws ExoPlaybackException {
        try {
            // Protected formats need the OMA session manager.
            if (format.drmInitData != null && (drmSessionManager == null || !drmSessionManager.canAcquireSession(format.drmInitData))) {
                return FORMAT_UNSUPPORTED_DRM;
            }
            return supportsFormat(mediaCodecSelector, format);
        } catch (MediaCodecUtil.DecoderQueryException e) {
            throw ExoPlaybackException.createForRenderer(e, getIndex());
        }
    }

    protected abstract int supportsFormat(MediaCodecSelector mediaCodecSelector, Format format)
            throws MediaCodecUtil.DecoderQueryException;

    protected MediaCodecInfo selectDecoder(MediaCodecSelector mediaCodecSelector, Format format,
                                           boolean requiresSecureDecoder) throws MediaCodecUtil.DecoderQueryException {
        // The decoder is looked up by sample MIME type and codecs string, and initCodec always
        // passes false for requiresSecureDecoder.
        return mediaCodecSelector.getDecoderInfo(format.sampleMimeType, format.codecs, requiresSecureDecoder);
    }

    /** Configures the new codec through codec_configure with the format built from the input format. */
    protected abstract void configureCodec(MediaCodecInfo codecInfo, MediaFormat format);

    /**
     * Consumes one output buffer; returns false to be called again with the same buffer later.
     * shouldSkip is set for output before the last position reset.
     */
    protected abstract boolean processOutputBuffer(long positionUs, long elapsedRealtimeUs, MediaCodec.BufferInfo bufferInfo,
                                                   int bufferIndex, boolean shouldSkip) throws ExoPlaybackException;

    protected void processEndOfStream() throws ExoPlaybackException {
    }

    protected void onCodecInitialized(String name, long initializedTimestampMs, long initializationDurationMs) {
    }

    protected void onOutputFormatChanged(MediaFormat format) throws ExoPlaybackException {
    }

    /**
     * Only usable while a codec exists; initCodec creates the codec before calling configureCodec.
     */
    protected final void codec_configure(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
        codec.configure(format, surface, crypto, flags);
    }

    protected final void codec_releaseOutputBuffer(int index, boolean render) {
        codec.releaseOutputBuffer(index, render);
    }

    /**
     * Unlike the other codec_* calls, this one is ignored while no codec exists.
     */
    protected final void codec_setVideoScalingMode(int mode) {
        if (codec != null) {
            codec.setVideoScalingMode(mode);
        }
    }

    /** A new input format: a changed DRM init data releases the session and acquires one for the new data. */
    protected void onInputFormatChanged(Format newFormat) throws ExoPlaybackException {
        Format oldFormat = format;
        format = newFormat;
        // The first format always counts as a change, for example after onDisabled set format to
        // null; two null init data, or equal ones, do not, and null versus non-null does.
        boolean drmChanged = oldFormat == null || (newFormat.drmInitData == null
                ? oldFormat.drmInitData != null : !newFormat.drmInitData.equals(oldFormat.drmInitData));
        if (!drmChanged) {
            return;
        }
        // The old session is released even when the new format is clear.
        releaseDrmSession();
        if (newFormat.drmInitData != null) {
            if (drmSessionManager == null) {
                throw ExoPlaybackException.createForRenderer(
                        new IllegalStateException("Media requires a DrmSessionManager"), getIndex());
            }
            // The session is acquired with the calling thread's Looper, or the main Looper when
            // the thread has none.
            Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
            drmSession = drmSessionManager.acquireSession(looper, newFormat.drmInitData);
        }
    }

    @Override
    protected void onStreamChanged(Format[] formats, long offsetUs) throws ExoPlaybackException {
        if (formats != null && formats.length > 0) {
            // Only the first format of the new stream is taken.
            onInputFormatChanged(formats[0]);
        }
    }

    @Override
    protected void onEnabled(boolean joining) throws ExoPlaybackException {
        // Counters start afresh on each enable, and releaseCodec and render both rely on them
        // existing.
        decoderCounters = new DecoderCounters();
    }

    @Override
    protected void onPositionReset(long positionUs, boolean joining) throws ExoPlaybackException {
        inputStreamEnded = false;
        outputStreamEnded = false;
        resetPositionUs = positionUs;
        if (codec != null) {
            // A flush invalidates every dequeued buffer, so both held indices are dropped with it.
            codec.flush();
            inputIndex = -1;
            outputIndex = -1;
        }
    }

    @Override
    protected void onStarted() {
        // nothing to start here; declared without throws, as the subclasses call it
    }

    @Override
    protected void onStopped() {
    }

    @Override
    protected void onDisabled() {
        // Clearing format makes the next enable's first format count as a DRM change and stops
        // initCodec until a format arrives.
        format = null;
        releaseCodec();
        releaseDrmSession();
    }

    protected final void releaseCodec() {
        if (codec != null) {
            try {
                codec.stop();
            } catch (IllegalStateException ignored) {
                // a codec that failed to start cannot stop; it is released all the same
            }
            codec.release();
            codec = null;
            inputIndex = -1;
            outputIndex = -1;
            // Counts releases, and needs decoderCounters from onEnabled.
            decoderCounters.decoderReleaseCount++;
        }
    }

    private void releaseDrmSession() {
        if (drmSession != null) {
            drmSessionManager.releaseSession(drmSession);
            drmSession = null;
        }
    }

    private boolean hasKeysOrClear() {
        // Samples may be decoded when there is no DRM session, when clear playback without keys is
        // allowed, or when the session already has its keys.
        return drmSession == null || playClearSamplesWithoutKeys
                || drmSession.getState() == DrmSession.STATE_OPENED_WITH_KEYS;
    }

    @Override
    public void render(long positionUs, long elapsedRealtimeUs) throws ExoPlaybackException {
        // A failed DRM session is raised before any decoding, on each render call until the
        // session changes.
        if (drmSession != null && drmSession.getState() == DrmSession.STATE_ERROR) {
            throw ExoPlaybackException.createForRenderer(drmSession.getError(), getIndex());
        }
        if (outputStreamEnded) {
            return;
        }
        // Without a format, or while keys are missing, the renderer waits and tries again on the
        // next render.
        if (codec == null && !initCodec()) {
            return;
        }
        // Output is drained before input is fed, so free input buffers are as many as possible;
        // each loop runs until its step returns false.
        while (drainOutput(positionUs, elapsedRealtimeUs)) {
        }
        while (feedInput()) {
        }
        decoderCounters.ensureUpdated();
    }

    /** Creates, configures and starts the decoder for the input format once its keys (if any) are there. */
    private boolean initCodec() throws ExoPlaybackException {
        if (format == null || !hasKeysOrClear()) {
            return false;
        }
        MediaCodecInfo codecInfo;
        try {
            codecInfo = selectDecoder(mediaCodecSelector, format, false);
        } catch (MediaCodecUtil.DecoderQueryException e) {
            throw decoderInitError(e, null);
        }
        if (codecInfo == null) {
            throw decoderInitError(null, null);
        }
        try {
            // The start time is taken before createByCodecName, so the reported duration covers
            // creation, configuration and start.
            long startMs = SystemClock.elapsedRealtime();
            codec = MediaCodec.createByCodecName(codecInfo.name);
            configureCodec(codecInfo, getMediaFormat(format));
            codec.start();
            long initializedMs = SystemClock.elapsedRealtime();
            decoderCounters.decoderInitCount++;
            onCodecInitialized(codecInfo.name, initializedMs, initializedMs - startMs);
        } catch (Exception e) {
            // The half-built codec is released before the error is raised, leaving codec null.
            releaseCodec();
            throw decoderInitError(e, codecInfo.name);
        }
        return true;
    }

    private ExoPlaybackException decoderInitError(Throwable cause, String decoderName) {
        final MediaCodecRenderer.DecoderInitializationException e =
                new MediaCodecRenderer.DecoderInitializationException(format, cause, false, decoderName);
        // The listener runs on eventHandler's thread, while the same exception is returned for the
        // caller to throw.
        if (eventHandler != null && errorListener != null) {
            eventHandler.post(new Runnable() {
                @Override
                public void run() {
                    errorListener.onDecoderInitializationException(e);
                }
            });
        }
        return ExoPlaybackException.createForRenderer(e, getIndex());
    }

    private static MediaFormat getMediaFormat(Format format) {
        MediaFormat mediaFormat = new MediaFormat();
        mediaFormat.setString(MediaFormat.KEY_MIME, format.sampleMimeType);
        setIfSet(mediaFormat, MediaFormat.KEY_WIDTH, format.width);
        setIfSet(mediaFormat, MediaFormat.KEY_HEIGHT, format.height);
        setIfSet(mediaFormat, MediaFormat.KEY_CHANNEL_COUNT, format.channelCount);
        setIfSet(mediaFormat, MediaFormat.KEY_SAMPLE_RATE, format.sampleRate);
        setIfSet(mediaFormat, MediaFormat.KEY_MAX_INPUT_SIZE, format.maxInputSize);
        if (format.initializationData != null) {
            for (int i = 0; i < format.initializationData.size(); i++) {
                // Initialisation data goes in order as csd-0, csd-1 and so on.
                mediaFormat.setByteBuffer("csd-" + i, ByteBuffer.wrap(format.initializationData.get(i)));
            }
        }
        return mediaFormat;
    }

    private static void setIfSet(MediaFormat format, String key, int value) {
        // Format.NO_VALUE means the field is unknown, so the key is left out rather than set to
        // that value.
        if (value != Format.NO_VALUE) {
            format.setInteger(key, value);
        }
    }

    /** Hands the next output buffer to the subclass; false when there is none or it was kept. */
    private boolean drainOutput(long positionUs, long elapsedRealtimeUs) throws ExoPlaybackException {
        if (outputIndex < 0) {
            int index = codec.dequeueOutputBuffer(outputBufferInfo, 0);
            // A format change is reported, and true makes render try for the next buffer at once.
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                onOutputFormatChanged(codec.getOutputFormat());
                return true;
            }
            if (index < 0) {
                return false;
            }
            // The end-of-stream buffer is released without rendering, and outputStreamEnded stops
            // later render calls early.
            if ((outputBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                codec.releaseOutputBuffer(index, false);
                processEndOfStream();
                outputStreamEnded = true;
                return false;
            }
            outputIndex = index;
        }
        // Computed on each attempt from the held buffer info, so a buffer offered again is judged
        // the same way.
        boolean skip = outputBufferInfo.presentationTimeUs < resetPositionUs;
        if (processOutputBuffer(positionUs, elapsedRealtimeUs, outputBufferInfo, outputIndex, skip)) {
            outputIndex = -1;
            return true;
        }
        // outputIndex stays set, so the next call offers the same buffer again without dequeuing.
        return false;
    }

    /** Queues the next sample from the stream, or the end of stream once the stream is read to its end. */
    private boolean feedInput() throws ExoPlaybackException {
        if (inputStreamEnded) {
            return false;
        }
        if (inputIndex < 0) {
            inputIndex = codec.dequeueInputBuffer(0);
            if (inputIndex < 0) {
                return false;
            }
            // The sample is read straight into the codec's input buffer; clear resets it before
            // the read.
            buffer.data = codec.getInputBuffer(inputIndex);
            buffer.clear();
        }
        int result = readSource(formatHolder, buffer, false);
        if (result == C.RESULT_FORMAT_READ) {
            Format newFormat = formatHolder.format;
            // An equal format keeps the codec and feeding goes on; a changed one releases the
            // codec and its held input buffer, and false ends this render's feeding so the next
            // render rebuilds the codec.
            boolean formatChanged = !newFormat.equals(format);
            if (formatChanged) {
                // the codec is set up for the old format and may hold the old DRM session
                releaseCodec();
            }
            onInputFormatChanged(newFormat);
            return !formatChanged;
        }
        if (result == C.RESULT_BUFFER_READ && !buffer.isEndOfStream()) {
            // The sample size is the buffer position reached by readSource.
            codec.queueInputBuffer(inputIndex, 0, buffer.data.position(), buffer.timeUs, 0);
            inputIndex = -1;
            decoderCounters.inputBufferCount++;
            return true;
        }
        // End of stream is queued on the held input buffer once the stream is done, whether the
        // read returned an end-of-stream buffer or nothing with the stream read to its end.
        if (buffer.isEndOfStream() || hasReadStreamToEnd()) {
            codec.queueInputBuffer(inputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            inputIndex = -1;
            inputStreamEnded = true;
        }
        // Otherwise nothing was read: the input buffer is kept for the next call.
        return false;
    }

    @Override
    public boolean isReady() {
        // Ready needs a format and usable keys, plus a held output buffer or a source that can
        // supply data.
        return format != null && hasKeysOrClear() && (outputIndex >= 0 || isSourceReady());
    }

    @Override
    public boolean isEnded() {
        return outputStreamEnded;
    }
}
