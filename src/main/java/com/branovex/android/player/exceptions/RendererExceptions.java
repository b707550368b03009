package com.branovex.android.player.exceptions;

/**
 * The player errors of renderers that cannot play their tracks.
 */
public final class RendererExceptions {
    private RendererExceptions() {
    }

    /** Severity 1 (playback fails), type 9 (no usable renderer), as for content without renderer. */
    public static BranovexPlayerException create(int rendererIndex, int trackType, String trackTypeName) {
        return new BranovexPlayerException(1, 9, "Renderer " + rendererIndex + " cannot play any " + trackTypeName + " track (type " + trackType + ")", null, "RendererException");
    }
}
