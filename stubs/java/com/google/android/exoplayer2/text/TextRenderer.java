/* Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2), which no registry serves at that version:
 * only the members this project calls or overrides, written from those callers. It decodes and draws nothing. */
package com.google.android.exoplayer2.text;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.BaseRenderer;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.util.MimeTypes;

import java.util.Collections;

/** Takes text formats its decoder factory supports; the stand-in streams carry no cues, so it clears the output. */
public final class TextRenderer extends BaseRenderer {
    private final TextOutput output;
    private final Handler outputHandler;
    private final SubtitleDecoderFactory decoderFactory;
    private SubtitleDecoder decoder;
    private boolean ended;

    public TextRenderer(TextOutput output, Looper outputLooper, SubtitleDecoderFactory decoderFactory) {
        super(C.TRACK_TYPE_TEXT);
        this.output = output;
        this.outputHandler = outputLooper == null ? null : new Handler(outputLooper);
        this.decoderFactory = decoderFactory;
    }

    @Override
    public int supportsFormat(Format format) {
        if (decoderFactory.supportsFormat(format)) {
            return FORMAT_HANDLED;
        }
        return MimeTypes.getTrackType(format.sampleMimeType) == C.TRACK_TYPE_TEXT ? FORMAT_UNSUPPORTED_SUBTYPE : FORMAT_UNSUPPORTED_TYPE;
    }

    @Override
    protected void onStreamChanged(Format[] formats, long offsetUs) throws ExoPlaybackException {
        if (decoder != null) {
            decoder.release();
        }
        decoder = formats.length > 0 ? decoderFactory.createDecoder(formats[0]) : null;
    }

    @Override
    protected void onPositionReset(long positionUs, boolean joining) {
        ended = false;
        if (outputHandler != null) {
            // With a null looper this stub never clears the output, while ExoPlayer calls the
            // output directly.
            outputHandler.post(new Runnable() {
                @Override
                public void run() {
                    output.onCues(Collections.<Cue>emptyList());
                }
            });
        }
    }

    @Override
    protected void onDisabled() {
        if (decoder != null) {
            decoder.release();
            decoder = null;
        }
    }

    @Override
    public void render(long positionUs, long elapsedRealtimeUs) {
        // Nothing is decoded and no cues are ever sent; this stub ends once the stream is final,
        // whereas ExoPlayer ends only after the decoder reaches end of stream.
        if (isCurrentStreamFinal()) {
            ended = true;
        }
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public boolean isEnded() {
        return ended;
    }
}
