/*
 * Checks that VttParser.parseFile reads a thumbnail WebVTT resource into SubVtt cues with
 * millisecond times, a sprite sheet URL and a sprite rectangle. It also checks that
 * SpriteCache.findVttAt returns the cue covering a given time, and that a path it cannot read
 * gives one default cue rather than an exception.
 */
package com.mimenix.webvttparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VttParserTest {

    @Test
    public void readsThumbnailCuesAndFindsTheOneAtATime() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The classpath resource is turned into a file path because parseFile takes a path.
        String path = new File(getClass().getResource("/vtt/thumbnails.vtt").toURI()).getPath();

        List<SubVtt> cues = VttParser.parseFile(context, path);

        assertEquals(4, cues.size());
        SubVtt second = cues.get(1);
        assertEquals("00:00:05.000", second.getStartTime());
        // "00:00:05.000" becomes 5000 ms; the third cue's end of 65000 ms is over a minute, so the
        // minutes field is counted too.
        assertEquals(5000, second.getStartTimeStamp());
        assertEquals(10000, second.getEndTimeStamp());
        assertEquals("http://127.0.0.1/sprites/sheet-1.jpg", second.getSpriteSheetUrl());
        assertEquals(160, second.getX());
        assertEquals(90, second.getH());
        assertEquals(65000, cues.get(2).getEndTimeStamp());
        // a cue of one line, as its comment says, gives a default cue
        assertEquals("", cues.get(3).getSpriteSheetUrl());
        assertEquals(0, cues.get(3).getW());

        // 7000 ms lies between the second cue's 5000 and 10000, so that cue is returned.
        assertEquals(second, SpriteCache.findVttAt(7000, cues));
        // With the last cue left out, no cue covers 30000 ms and the result is null rather than
        // the nearest cue.
        assertNull(SpriteCache.findVttAt(30000, cues.subList(0, 3)));
    }

    @Test
    public void anUnreadableFileGivesOneDefaultCue() {
        List<SubVtt> cues = VttParser.parseFile(RuntimeEnvironment.getApplication(), "/no/such/file.vtt");
        assertEquals(1, cues.size());
        // The default cue starts at 0 ms.
        assertEquals(0, cues.get(0).getStartTimeStamp());
    }
}
