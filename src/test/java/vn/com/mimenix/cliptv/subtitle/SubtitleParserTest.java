/*
 * Parses a small SubRip text with SubtitleParser and checks which cues it keeps and their start
 * order.
 */
package vn.com.mimenix.cliptv.subtitle;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SubtitleParserTest {

    @Test
    public void readsTheCuesOfASubRipFileInOrderOfTheirStart() throws Exception {
        // The text starts with a byte order mark, lists its cues out of time order and has one
        // block with a malformed time line. The parser must skip the mark, drop that block and
        // order the rest by start, since cue 4 comes out first.
        String srt = "\uFEFF1\n00:00:05,326 --> 00:00:07,000\nHello\n\n"
                + "2\n01:02:03,456 --> 01:02:05,999\nTwo\nlines\n\n"
                + "3\nnot a time line\nlost\n\n"
                + "4\n00:00:01,000 --> 00:00:02,500\nFirst\n";

        SubtitleTrack track = new SubtitleParser().parse("sub.srt",
                new ByteArrayInputStream(srt.getBytes(StandardCharsets.UTF_8)));

        // Iterating track.cues yields the cues in order of their start.
        List<SubtitleCue> cues = new ArrayList<>(track.cues.values());
        assertEquals(3, cues.size());
        assertEquals("First", cues.get(0).text);
        assertEquals(1000, cues.get(0).start.millis);
        assertEquals(2, cues.get(0).end.seconds);
        assertEquals("Hello", cues.get(1).text);
        assertEquals(5, cues.get(1).start.seconds);
        assertEquals("Two\nlines", cues.get(2).text);
        // 01:02:03,456 is 3600000 + 120000 + 3000 + 456 = 3723456 ms, or 3723 whole seconds.
        assertEquals(3723456, cues.get(2).start.millis);
        assertEquals(3723, cues.get(2).start.seconds);
    }
}
