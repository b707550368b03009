/*
 * Converts audio renderer and audio sink failures into BranovexPlayerException values and hands
 * each one to the player listeners through dispatchError, keeping the original exception as the
 * cause. The informational audio callbacks do nothing. Initialization and configuration errors
 * share one code pair and message, while write, decoder and crypto failures each get their own
 * pair.
 */
package com.branovex.android.player;

import android.media.MediaCodec;

import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.audio.AudioSink;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;

/**
 * Turns audio renderer failures into BranovexPlayerException and dispatches them to the player
 * listeners. All other audio events are ignored.
 */
public class AudioEventSink implements RendererErrorListener, AudioRendererEventListener {
    /**
     * Receives every converted error; the sink keeps no other state.
     */
    private final PlayerListeners errorHandler;

    public AudioEventSink(PlayerListeners errorHandler) {
        this.errorHandler = errorHandler;
    }

    @Override
    public void onAudioSessionId(int audioSessionId) {
        // NOOP
    }

    @Override
    public void onAudioEnabled(DecoderCounters counters) {
        // NOOP
    }

    @Override
    public void onAudioDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        // NOOP
    }

    @Override
    public void onAudioInputFormatChanged(Format format) {
        // NOOP
    }

    @Override
    public void onAudioSinkUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
        // NOOP
    }

    @Override
    public void onAudioDisabled(DecoderCounters counters) {
        // NOOP
    }

    public void onAudioInitializationError(AudioSink.InitializationException exception) {
        // Notify external error handlers
        BranovexPlayerException branovexPlayerException = new BranovexPlayerException(
                2, 1,
                "Error while initializing the audio track", exception);
        // The configuration error below reuses these codes and this message, so the two cases
        // differ only in the type of the attached cause.
        errorHandler.dispatchError(branovexPlayerException);
    }

    public void onAudioConfigurationError(AudioSink.ConfigurationException exception) {
        // Notify external error handlers
        BranovexPlayerException branovexPlayerException = new BranovexPlayerException(
                2, 1,
                "Error while initializing the audio track", exception);
        errorHandler.dispatchError(branovexPlayerException);
    }

    public void onAudioWriteError(AudioSink.WriteException exception) {
        // Write failures use the pair 1, 2, the reverse of the pair used for initialization errors
        // above.
        BranovexPlayerException branovexPlayerException = new BranovexPlayerException(
                1, 2,
                "Error while writing data to the audio track", exception);
        errorHandler.dispatchError(branovexPlayerException);
    }

    @Override
    public void onDecoderInitializationException(MediaCodecRenderer.DecoderInitializationException exception) {
        // Decoder setup failures get their own pair, 2, 2, separate from audio track errors.
        BranovexPlayerException branovexPlayerException = new BranovexPlayerException(
                2, 2,
                "Error while initializing the audio decoder", exception);
        errorHandler.dispatchError(branovexPlayerException);
    }

    @Override
    public void onCryptoException(MediaCodec.CryptoException exception) {
        // The extra detail joins the crypto message and its numeric error code with a space, so
        // message "key not loaded" with code 2 gives "key not loaded 2"; when the message is null
        // the detail is null and the code is not reported.
        BranovexPlayerException branovexPlayerException = new BranovexPlayerException(
                2,
                4,
                "Error decrypting audio data", exception,
                exception.getMessage() != null ? exception.getMessage() + " " + exception.getErrorCode() : null
        );
        errorHandler.dispatchError(branovexPlayerException);
    }
}
