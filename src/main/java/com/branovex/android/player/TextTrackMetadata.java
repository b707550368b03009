package com.branovex.android.player;

import com.google.android.exoplayer2.metadata.Metadata;

/**
 * Metadata entry that marks a text format with its role (for a sideloaded track, its URL) and
 * label.
 */
public final class TextTrackMetadata implements Metadata.Entry {
    public final String role;
    public final String label;

    public TextTrackMetadata(String role, String label) {
        this.role = role;
        this.label = label;
    }
}
