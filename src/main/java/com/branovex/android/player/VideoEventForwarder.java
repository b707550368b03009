/*
 * Adapts ExoPlayer's video renderer callbacks to PlayerListeners. Most calls pass straight to a
 * matching dispatch method. Decoder-initialization and crypto failures are instead wrapped in
 * BranovexPlayerException and sent through dispatchError. The only state is the listener, so
 * events arrive in whatever order the renderer calls them.
 */
package com.branovex.android.player;

import android.media.MediaCodec;
import android.view.Surface;

import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

/**
 * Forwards the video event listener callbacks to the {@link PlayerListeners} instance
 */
public class VideoEventForwarder implements RendererErrorListener, VideoRendererEventListener {
    /**
     * Receives every forwarded call; all forwarding happens on the thread that called the renderer
     * callback.
     */
    private final PlayerListeners listener;

    public VideoEventForwarder(PlayerListeners listener) {
        this.listener = listener;
    }

    @Override
    public void onVideoEnabled(DecoderCounters counters) {
        listener.dispatchVideoEnabled(counters);
    }

    @Override
    public void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        listener.dispatchVideoDecoderInitialized(decoderName, initializedTimestampMs, initializationDurationMs);
    }

    @Override
    public void onDroppedFrames(int count, long elapsedMs) {
        listener.dispatchDroppedFrames(count, elapsedMs);
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // unappliedRotationDegrees is dropped; listeners receive only width, height and pixel
        // ratio.
        listener.dispatchVideoSize(width, height, pixelWidthHeightRatio);
    }

    @Override
    public void onRenderedFirstFrame(Surface surface) {
        listener.dispatchRenderedFirstFrame(surface);
    }

    @Override
    public void onVideoInputFormatChanged(Format format) {
        listener.dispatchVideoInputFormatChanged(format);
    }

    @Override
    public void onVideoDisabled(DecoderCounters counters) {
        listener.dispatchVideoDisabled(counters);
    }

    @Override
    public void onDecoderInitializationException(MediaCodecRenderer.DecoderInitializationException e) {
        // Decoder setup failures become codes 2 and 5, with the original exception kept as the
        // cause.
        BranovexPlayerException playerException = new BranovexPlayerException(
                2,
                5,
                "Error while initializing the video decoder", e);
        listener.dispatchError(playerException);
    }

    @Override
    public void onCryptoException(MediaCodec.CryptoException e) {
        BranovexPlayerException playerException;
        // Crypto failures use codes 2 and 6. The extra detail joins the message and the error code
        // with a space, so a message "m" with code 2 gives "m 2". A null message gives a null
        // detail even though the error code exists.
        playerException = new BranovexPlayerException(
                2,
                6,
                "Error decrypting video data", e,
                e.getMessage() != null ? e.getMessage() + " " + e.getErrorCode() : null);
        listener.dispatchError(playerException);
    }
}
