/* Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2), which no registry serves at that version:
 * only the members this project calls or overrides, written from those callers. It decodes and draws nothing. */
package com.google.android.exoplayer2.source.dash.manifest;

public final class EventStream {
    public final String schemeIdUri;
    public final String value;
    public final long timescale;
    public final long[] presentationTimesUs;

    public EventStream(String schemeIdUri, String value, long timescale, long[] presentationTimesUs) {
        this.schemeIdUri = schemeIdUri;
        this.value = value;
        this.timescale = timescale;
        this.presentationTimesUs = presentationTimesUs;
    }
}
