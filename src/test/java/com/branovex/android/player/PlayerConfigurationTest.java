/*
 * Opens a live DASH stream from bundle extras that carry ABR, buffer, live and network
 * configurations, and waits until the controller reports an error. It then reads each
 * configuration back from the controller. The extras keys must match what restoreFromBundle reads.
 * The check that the first error has type 8 also shows the wait ended on an error and not on the
 * deadline.
 */
package com.branovex.android.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.branovex.android.PlayerSDK;
import com.branovex.android.network.NetworkConfiguration;
import com.branovex.android.player.exceptions.BranovexPlayerException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PlayerConfigurationTest {

    /** The ABR, buffer, live and network configurations of the extras are the controller's before the licence check refuses the playback. */
    @Test
    public void theExtrasConfigurationsAreApplied() throws Exception {
        PlayerSDK.init(RuntimeEnvironment.getApplication());
        PlayerController controller = new PlayerController(RuntimeEnvironment.getApplication());
        final List<BranovexPlayerException> errors = new CopyOnWriteArrayList<>();
        controller.addPlayerListener(new NoOpPlayerListener() {
            @Override
            public void onError(BranovexPlayerException error) {
                errors.add(error);
            }
        });
        // The final assertion reads the first value, 3000, back as manifestConnectTimeoutMs.
        NetworkConfiguration network = new NetworkConfiguration.Builder().setManifestTimeouts(3000, 4000).build();
        Bundle extras = new Bundle();
        extras.putString("INTENT_URL", StubServer.shared().url() + "/player/dash/live.mpd");
        extras.putParcelable("INTENT_ABR_CONFIGURATION", new AbrConfiguration.AbrBuilder()
                .setMinDurationForQualityIncrease(10, TimeUnit.SECONDS).build());
        extras.putParcelable("INTENT_BUFFER_CONFIGURATION", new BufferConfiguration.BufferBuilder()
                .setMinPlaybackStart(4, TimeUnit.SECONDS).build());
        extras.putParcelable("INTENT_LIVE_CONFIGURATION", new LiveConfiguration.LiveConfigurationBuilder()
                .setLiveEdgeLatencyMs(12000).build());
        extras.putParcelable("INTENT_NETWORK_CONFIGURATION", network);
        controller.restoreFromBundle(extras);
        // Runs queued main-looper tasks every 20 ms until an error arrives or 10 000 ms pass;
        // errors.get(0) below throws if none came.
        long end = System.currentTimeMillis() + 10000;
        while (errors.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals(8, errors.get(0).getType());
        // The ABR value is kept in microseconds: 10 s is 10 × 1 000 000 = 10 000 000 µs.
        assertEquals(10000000L, controller.getAbrConfiguration().minDurationForQualityIncreaseUs);
        // The buffer value is kept in milliseconds: 4 s is 4000 ms.
        assertEquals(4000L, controller.getBufferConfiguration().minPlaybackStartMs);
        // The live edge latency is given in ms and read back unchanged as 12000.
        assertEquals(12000, controller.getLiveConfiguration().liveEdgeLatencyMs);
        assertEquals(3000, controller.getNetworkConfiguration().manifestConnectTimeoutMs);
    }
}
