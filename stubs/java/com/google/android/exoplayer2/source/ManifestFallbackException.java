/* Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2), which no registry serves at that version:
 * only the members this project calls or overrides, written from those callers. It decodes and draws nothing. */
package com.google.android.exoplayer2.source;

import java.io.IOException;

/** Fork addition: a manifest could not be used, and the player may restart with another one. */
public class ManifestFallbackException extends IOException {
    public enum Type {
        Parsing, Restarting, Loading
    }

    public final Type type;
    public final String manifestUrl;

    public ManifestFallbackException(Type type, String manifestUrl, String message, Throwable cause) {
        super(message, cause);
        this.type = type;
        this.manifestUrl = manifestUrl;
    }
}
