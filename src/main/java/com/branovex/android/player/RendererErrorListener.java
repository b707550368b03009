/*
 * Callback for renderer decoder failures, split into MediaCodec crypto errors and decoder
 * initialization errors.
 */
package com.branovex.android.player;

import android.media.MediaCodec;

import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;

public interface RendererErrorListener {
    void onCryptoException(MediaCodec.CryptoException exception);

    void onDecoderInitializationException(MediaCodecRenderer.DecoderInitializationException exception);
}
