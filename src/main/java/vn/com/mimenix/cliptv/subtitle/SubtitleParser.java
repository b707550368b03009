/*
 * Turns a UTF-8 subtitle stream into a named SubtitleTrack that maps each cue's start time to the
 * cue. parse reads line by line: a time line opens a cue, the following lines are appended as its
 * text, and add stores the finished cue at a blank line, at the next time line or at the end of
 * input.
 */
package vn.com.mimenix.cliptv.subtitle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads a SubRip (.srt) file: blocks of an index line, a "hh:mm:ss,ms --> hh:mm:ss,ms" line and
 * the text lines, separated by blank lines. A block without a readable time line is skipped.
 */
public class SubtitleParser {

    private static final String TIME_FORMAT = "hh:mm:ss,ms";

    public SubtitleTrack parse(String name, InputStream stream) throws IOException {
        SubtitleTrack track = new SubtitleTrack();
        track.name = name;
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
        SubtitleCue cue = null;
        String line;
        while ((line = reader.readLine()) != null) {
            // Byte order marks are removed before trimming, so a first line that begins with one
            // is still recognised.
            line = line.replace("\uFEFF", "").trim();
            if (line.isEmpty()) {
                add(track, cue);
                cue = null;
            } else if (line.contains("-->")) {
                add(track, cue);
                String[] times = line.split("-->");
                try {
                    cue = new SubtitleCue();
                    cue.start = new SubtitleTime(TIME_FORMAT, times[0].trim());
                    cue.end = new SubtitleTime(TIME_FORMAT, times[1].trim().split(" ")[0]);
                } catch (RuntimeException e) {
                    cue = null;
                }
            } else if (cue != null) {
                cue.text = cue.text.isEmpty() ? line : cue.text + "\n" + line;
            }
        }
        add(track, cue);
        reader.close();
        return track;
    }

    private static void add(SubtitleTrack track, SubtitleCue cue) {
        // A later cue with the same start time replaces the earlier one in the map.
        if (cue != null)
            track.cues.put(cue.start.millis, cue);
    }
}
