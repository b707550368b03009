/* Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2), which no registry serves at that version:
 * only the members this project calls or overrides, written from those callers. It decodes and draws nothing. */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.decoder.DecoderInputBuffer;
import com.google.android.exoplayer2.source.SampleStream;
import com.google.android.exoplayer2.util.MediaClock;

import java.io.IOException;

/**
 * A renderer that keeps its state, stream and stream formats. The stand-in engine feeds it the
 * formats the track selector chose; it reads no samples and renders nothing.
 */
public abstract class BaseRenderer implements Renderer, RendererCapabilities {
    private final int trackType;
    private RendererConfiguration configuration;
    private int index;
    private int state;
    private SampleStream stream;
    private Format[] streamFormats;
    private boolean streamIsFinal;
    private boolean readEndOfStream;

    public BaseRenderer(int trackType) {
        this.trackType = trackType;
        this.readEndOfStream = true;
    }

    @Override
    public final int getTrackType() {
        return trackType;
    }

    @Override
    public final RendererCapabilities getCapabilities() {
        return this;
    }

    @Override
    public final void setIndex(int index) {
        this.index = index;
    }

    @Override
    public MediaClock getMediaClock() {
        return null;
    }

    @Override
    public final int getState() {
        return state;
    }

    @Override
    public final void enable(RendererConfiguration configuration, Format[] formats, SampleStream stream, long positionUs,
                             boolean joining, long offsetUs) throws ExoPlaybackException {
        // This stub enables from any state; ExoPlayer's BaseRenderer asserts that the renderer is
        // disabled first.
        this.configuration = configuration;
        state = STATE_ENABLED;
        onEnabled(joining);
        replaceStream(formats, stream, offsetUs);
        onPositionReset(positionUs, joining);
    }

    @Override
    public final void start() throws ExoPlaybackException {
        // This stub starts from any state; ExoPlayer's BaseRenderer asserts that the renderer is
        // enabled, and its stop asserts that it is started.
        state = STATE_STARTED;
        onStarted();
    }

    @Override
    public final void replaceStream(Format[] formats, SampleStream stream, long offsetUs) throws ExoPlaybackException {
        // This stub takes a new stream even after setCurrentStreamFinal and drops offsetUs;
        // ExoPlayer's BaseRenderer asserts that the stream is not final and keeps the offset.
        this.stream = stream;
        this.streamFormats = formats;
        this.readEndOfStream = false;
        onStreamChanged(formats, offsetUs);
    }

    @Override
    public final SampleStream getStream() {
        return stream;
    }

    @Override
    public final boolean hasReadStreamToEnd() {
        return readEndOfStream;
    }

    @Override
    public final void setCurrentStreamFinal() {
        streamIsFinal = true;
    }

    @Override
    public final boolean isCurrentStreamFinal() {
        return streamIsFinal;
    }

    @Override
    public final void maybeThrowStreamError() throws IOException {
        if (stream != null) {
            stream.maybeThrowError();
        }
    }

    @Override
    public final void resetPosition(long positionUs) throws ExoPlaybackException {
        streamIsFinal = false;
        readEndOfStream = false;
        onPositionReset(positionUs, false);
    }

    @Override
    public final void stop() throws ExoPlaybackException {
        state = STATE_ENABLED;
        onStopped();
    }

    @Override
    public final void disable() {
        state = STATE_DISABLED;
        stream = null;
        streamFormats = null;
        streamIsFinal = false;
        onDisabled();
    }

    @Override
    public int supportsMixedMimeTypeAdaptation() throws ExoPlaybackException {
        return ADAPTIVE_NOT_SUPPORTED;
    }

    @Override
    public void handleMessage(int what, Object object) throws ExoPlaybackException {
    }

    protected void onEnabled(boolean joining) throws ExoPlaybackException {
    }

    protected void onStreamChanged(Format[] formats, long offsetUs) throws ExoPlaybackException {
    }

    protected void onPositionReset(long positionUs, boolean joining) throws ExoPlaybackException {
    }

    protected void onStarted() throws ExoPlaybackException {
    }

    protected void onStopped() throws ExoPlaybackException {
    }

    protected void onDisabled() {
    }

    protected final RendererConfiguration getConfiguration() {
        return configuration;
    }

    protected final int getIndex() {
        return index;
    }

    protected final Format[] getStreamFormats() {
        return streamFormats;
    }

    /** Reads from the stream: the stand-in streams hold no samples, so this reports the end once final. */
    protected final int readSource(FormatHolder formatHolder, DecoderInputBuffer buffer, boolean formatRequired) {
        if (streamIsFinal) {
            readEndOfStream = true;
        }
        return C.RESULT_NOTHING_READ;
    }

    protected final boolean isSourceReady() {
        // This stub counts a null stream as ready; ExoPlayer's BaseRenderer calls stream.isReady()
        // without that check.
        return readEndOfStream ? streamIsFinal : stream == null || stream.isReady();
    }
}
