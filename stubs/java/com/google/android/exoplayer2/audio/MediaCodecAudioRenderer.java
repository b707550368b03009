/* Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2), which no registry serves at that version:
 * only the members this project calls or overrides, written from those callers. It decodes and draws nothing. */
package com.google.android.exoplayer2.audio;

import android.content.Context;
import android.os.Handler;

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

/** Audio renderer: reports the input format to its listener; plays nothing. */
public class MediaCodecAudioRenderer extends MediaCodecRenderer {
    private final Handler eventHandler;
    private final AudioRendererEventListener eventListener;

    /**
     * Unlike ExoPlayer, the audio capabilities and processors are dropped and no audio sink is
     * built.
     */
    public MediaCodecAudioRenderer(Context context, MediaCodecSelector mediaCodecSelector,
                                   DrmSessionManager<FrameworkMediaCrypto> drmSessionManager, boolean playClearSamplesWithoutKeys,
                                   Handler eventHandler, AudioRendererEventListener eventListener, AudioCapabilities audioCapabilities,
                                   AudioProcessor... audioProcessors) {
        super(C.TRACK_TYPE_AUDIO, mediaCodecSelector, drmSessionManager, playClearSamplesWithoutKeys);
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
    }

    @Override
    protected int supportsFormat(MediaCodecSelector mediaCodecSelector, DrmSessionManager<FrameworkMediaCrypto> drmSessionManager,
                                 Format format) throws MediaCodecUtil.DecoderQueryException {
        if (!MimeTypes.isAudio(format.sampleMimeType)) {
            return FORMAT_UNSUPPORTED_TYPE;
        }
        if (format.drmInitData != null && (drmSessionManager == null || !drmSessionManager.canAcquireSession(format.drmInitData))) {
            return FORMAT_UNSUPPORTED_DRM;
        }
        MediaCodecInfo info = mediaCodecSelector.getDecoderInfo(format.sampleMimeType, format.codecs, false);
        // Sample rate, channel count, passthrough and tunnelling are not checked, so any audio
        // type that has a decoder is reported as handled.
        return info == null ? FORMAT_UNSUPPORTED_SUBTYPE : FORMAT_HANDLED | ADAPTIVE_NOT_SEAMLESS;
    }

    @Override
    protected void onInputFormatChanged(final Format newFormat) throws ExoPlaybackException {
        super.onInputFormatChanged(newFormat);
        if (eventHandler != null && eventListener != null) {
            eventHandler.post(new Runnable() {
                @Override
                public void run() {
                    eventListener.onAudioInputFormatChanged(newFormat);
                }
            });
        }
    }
}
