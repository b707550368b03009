/* Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2), which no registry serves at that version:
 * only the members this project calls or overrides, written from those callers. It decodes and draws nothing. */
package com.google.android.exoplayer2.metadata;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.BaseRenderer;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.util.MimeTypes;

/** Passes the metadata of each stream format to its output on the output's looper. */
public final class MetadataRenderer extends BaseRenderer {
    private final MetadataOutput output;
    private final Handler outputHandler;
    private boolean ended;

    public MetadataRenderer(MetadataOutput output, Looper outputLooper) {
        super(C.TRACK_TYPE_METADATA);
        this.output = output;
        this.outputHandler = outputLooper == null ? null : new Handler(outputLooper);
    }

    @Override
    public int supportsFormat(Format format) {
        return MimeTypes.getTrackType(format.sampleMimeType) == C.TRACK_TYPE_METADATA ? FORMAT_HANDLED : FORMAT_UNSUPPORTED_TYPE;
    }

    @Override
    protected void onStreamChanged(Format[] formats, long offsetUs) throws ExoPlaybackException {
        for (Format format : formats) {
            if (format.metadata != null) {
                final Metadata metadata = format.metadata;
                if (outputHandler != null) {
                    outputHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            output.onMetadata(metadata);
                        }
                    });
                } else {
                    output.onMetadata(metadata);
                }
            }
        }
    }

    @Override
    public void render(long positionUs, long elapsedRealtimeUs) {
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
