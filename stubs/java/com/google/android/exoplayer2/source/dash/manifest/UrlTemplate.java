/* Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2), which no registry serves at that version:
 * only the members this project calls or overrides, written from those callers. It decodes and draws nothing. */
package com.google.android.exoplayer2.source.dash.manifest;

/** A SegmentTemplate URL with $RepresentationID$, $Number$, $Bandwidth$ and $Time$ (each with an optional %0Nd format). */
public final class UrlTemplate {
    private final String template;

    private UrlTemplate(String template) {
        this.template = template;
    }

    public static UrlTemplate compile(String template) {
        return new UrlTemplate(template);
    }

    public String buildUri(String representationId, long segmentNumber, int bandwidth, long time) {
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < template.length()) {
            int start = template.indexOf('$', i);
            if (start < 0) {
                out.append(template.substring(i));
                break;
            }
            int end = template.indexOf('$', start + 1);
            if (end < 0) {
                out.append(template.substring(i));
                break;
            }
            out.append(template, i, start);
            String name = template.substring(start + 1, end);
            String format = "%01d";
            int percent = name.indexOf('%');
            if (percent >= 0) {
                format = name.substring(percent);
                name = name.substring(0, percent);
            }
            if (name.isEmpty()) {
                out.append('$');
            } else if (name.equals("RepresentationID")) {
                out.append(representationId);
            } else if (name.equals("Number")) {
                out.append(String.format(java.util.Locale.US, format, segmentNumber));
            } else if (name.equals("Bandwidth")) {
                out.append(String.format(java.util.Locale.US, format, bandwidth));
            } else if (name.equals("Time")) {
                out.append(String.format(java.util.Locale.US, format, time));
            } else {
                out.append('$').append(name).append('$');
            }
            i = end + 1;
        }
        return out.toString();
    }
}
