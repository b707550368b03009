/*
 * Attaches a PlayerMetricChart to a controller with no stream and feeds it video format changes
 * directly. It checks the plotted value and that stopMetrics ends plotting. No SDK init or
 * playback is needed, since the test calls the controller's onVideoFormatChanged itself.
 */
package com.branovex.android.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.branovex.sdk.debug.view.PlayerMetricChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.android.exoplayer2.Format;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PlayerMetricChartTest {

    /** The playing-quality metric plots the video bitrates the controller reports, until the chart stops. */
    @Test
    public void plotsThePlayingQualityTheControllerReports() {
        PlayerController controller = new PlayerController(RuntimeEnvironment.getApplication());
        PlayerMetricChart chart = new PlayerMetricChart(RuntimeEnvironment.getApplication());
        // Mask 32 is set before the controller is attached; the label check below shows it yields
        // the "Playing quality" data set first.
        chart.setMetricsMask(32);
        chart.setPlayerController(controller);

        controller.onVideoFormatChanged(video(3000000), 1, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        LineDataSet set = (LineDataSet) chart.getData().getDataSets().get(0);
        assertEquals("Playing quality", set.getLabel());
        // The bitrate is plotted in Mbps: 3 000 000 bps becomes 3.0.
        assertEquals(3.0f, set.getEntryForIndex(set.getEntryCount() - 1).getY(), 0.001f);

        chart.stopMetrics();
        int entries = set.getEntryCount();
        controller.onVideoFormatChanged(video(6000000), 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // After stopMetrics, a 6 Mbps change adds no entry.
        assertEquals(entries, set.getEntryCount());
    }

    private static Format video(int bitrate) {
        return Format.createVideoSampleFormat("v" + bitrate, "video/avc", "avc1.64001f", bitrate, -1, 1280, 720, 25f, null, null);
    }
}
