/*
 * Parses a content URL's query once into three optional restrictions and keeps them: params for
 * the video track indexes, plus two lists of number pairs for audio and text. An opaque URL, or a
 * missing parameter, leaves the matching value null.
 */
package com.branovex.android.source;

import android.net.Uri;

import com.branovex.android.player.Size;
import com.branovex.android.player.models.Track;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Track restrictions carried in a content URL's query: "tracks" (the video track indexes to keep,
 * comma separated), "audio" and "text" (group:track pairs to keep, comma separated). A URL
 * without them restricts nothing.
 */
public final class SourceSelection {
    public final int[] params;
    private final List<Size> trackSelections;
    private final List<Size> textSelection;

    private SourceSelection(int[] params, List<Size> trackSelections, List<Size> textSelection) {
        this.params = params;
        this.trackSelections = trackSelections;
        this.textSelection = textSelection;
    }

    public static SourceSelection parse(String url) {
        Uri uri = Uri.parse(url);
        // Uri.getQueryParameter throws on opaque URIs (for example, a scheme not followed by a
        // slash), so such a URL restricts nothing instead.
        if (uri.isOpaque()) {
            return new SourceSelection(null, null, null);
        }
        String tracks = uri.getQueryParameter("tracks");
        int[] params = null;
        // An empty value leaves params null; any part that is not a number makes Integer.parseInt
        // throw. For example, "tracks=0, 2" gives {0, 2}, because each part is trimmed.
        if (tracks != null && !tracks.isEmpty()) {
            String[] parts = tracks.split(",");
            params = new int[parts.length];
            for (int i = 0; i < parts.length; i++) {
                params[i] = Integer.parseInt(parts[i].trim());
            }
        }
        return new SourceSelection(params, parsePairs(uri.getQueryParameter("audio")), parsePairs(uri.getQueryParameter("text")));
    }

    private static List<Size> parsePairs(String value) {
        if (value == null) {
            return null;
        }
        List<Size> pairs = new ArrayList<>();
        for (String pair : value.split(",")) {
            // Entries without exactly one colon are skipped, and an empty value gives an empty
            // list, not null. For example, "1:3,x,2:0" gives (1,3) and (2,0); a non-numeric side
            // of a two-part entry throws.
            String[] gt = pair.trim().split(":");
            if (gt.length == 2) {
                pairs.add(new Size(Integer.parseInt(gt[0]), Integer.parseInt(gt[1])));
            }
        }
        return pairs;
    }

    public List<Size> getTrackSelections() {
        return trackSelections;
    }

    public List<Size> getTextSelection() {
        return textSelection;
    }

    /** Tracks named in the URL; this syntax names none. */
    public List<Track> getTracks() {
        return Collections.emptyList();
    }
}
