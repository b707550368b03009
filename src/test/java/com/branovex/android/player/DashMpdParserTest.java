/*
 * Fetches a DASH manifest from the StubServer through the SDK's DefaultHttpDataSource, buffers the
 * whole body in memory, and parses it with DashMpdParser. It then checks the period layout and the
 * adaptation sets of each period. The query asks for three periods of ten seconds with three
 * representations, and the assertions fix how these show up in the parsed DashManifest.
 */
package com.branovex.android.player;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import com.branovex.android.PlayerSDK;
import com.branovex.android.network.DefaultHttpDataSource;
import com.branovex.android.network.NetworkConfiguration;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.dash.manifest.AdaptationSet;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.dash.manifest.Period;
import com.google.android.exoplayer2.upstream.DataSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DashMpdParserTest {

    /** A three-period MPD, loaded through the SDK's HTTP data source and parsed by its parser. */
    @Test
    public void multiPeriodManifestFromTheStandIn() throws Exception {
        PlayerSDK.mediaSourceFactory = new DefaultTrackSelector();
        Uri uri = Uri.parse(StubServer.shared().url() + "/player/dash/show.mpd?periods=3&seconds=10&reps=3");
        DefaultHttpDataSource source = new DefaultHttpDataSource("test", null, null, new NetworkConfiguration(), 0);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        source.open(new DataSpec(uri));
        byte[] buffer = new byte[4096];
        int n;
        // read returns the number of bytes copied into the buffer, or C.RESULT_END_OF_INPUT once
        // the body is exhausted; only the first n bytes of each pass are kept.
        while ((n = source.read(buffer, 0, buffer.length)) != C.RESULT_END_OF_INPUT) {
            bytes.write(buffer, 0, n);
        }
        source.close();

        DashManifest manifest = new DashMpdParser(null, true, true, 0, 0)
                .parse(uri, new ByteArrayInputStream(bytes.toByteArray()));

        // Three periods of 10 s each: 3 × 10 000 = 30 000 ms in all.
        assertEquals(30000, manifest.durationMs);
        assertEquals(3, manifest.getPeriodCount());
        for (int p = 0; p < 3; p++) {
            Period period = manifest.getPeriod(p);
            assertEquals("p" + p, period.id);
            // Periods follow each other without gaps, so period p starts at p × 10 000 ms, for
            // example 20 000 ms for p = 2.
            assertEquals(p * 10000L, period.startMs);
            assertEquals(10000L, manifest.getPeriodDurationMs(p));
            int video = 0, audio = 0, text = 0;
            for (AdaptationSet set : period.adaptationSets) {
                if (set.type == C.TRACK_TYPE_VIDEO) {
                    video++;
                    assertEquals(3, set.representations.size());
                    // Index 2 is the third of the three representations and must be 1280 pixels
                    // wide.
                    assertEquals(1280, set.representations.get(2).format.width);
                } else if (set.type == C.TRACK_TYPE_AUDIO) {
                    audio++;
                } else if (set.type == C.TRACK_TYPE_TEXT) {
                    text++;
                }
            }
            // Every period must carry one video, two audio and one text set; sets of any other
            // type are not counted.
            assertEquals(1, video);
            assertEquals(2, audio);
            assertEquals(1, text);
        }
    }
}
