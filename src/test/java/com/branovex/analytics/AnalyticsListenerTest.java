/*
 * Checks that an analytics component plugged into the SDK hears the session start of a controller
 * opened from bundle extras. The provider hands the SDK a Recorder, which copies each
 * onSessionStart call into the shared sessions list. The test builds the meta data from a parcel
 * and opens a StubServer stream. It then drives the main looper until the controller reports an
 * error or ten seconds pass, and reads what the Recorder captured.
 */
package com.branovex.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;

import com.branovex.android.PlayerSDK;
import com.branovex.android.player.ComponentProvider;
import com.branovex.android.player.NoOpPlayerListener;
import com.branovex.android.player.PlayerConfig;
import com.branovex.android.player.PlayerController;
import com.branovex.android.player.exceptions.BranovexPlayerException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AnalyticsListenerTest {

    /**
     * Static because the Recorder is built by the SDK, not by the test, and has no other way back
     * to it; the copy-on-write list lets callbacks on any thread add while the test reads.
     */
    static final List<Object[]> sessions = new CopyOnWriteArrayList<>();

    /** An analytics component registered with the SDK starts a session with the extras' meta data when playback is opened. */
    @Test
    public void anAnalyticsPluginHearsTheSessionStart() throws Exception {
        // The plugin is registered before init and before the controller is built; the test
        // expects the controller to get a Recorder from it.
        PlayerSDK.registerPlayerControllerPlugin(new ComponentProvider() {
            @Override
            public ComponentLifecycle createComponent(PlayerController player) {
                return new Recorder();
            }
        });
        PlayerSDK.init(RuntimeEnvironment.getApplication());
        PlayerController controller = new PlayerController(RuntimeEnvironment.getApplication());
        final List<BranovexPlayerException> errors = new CopyOnWriteArrayList<>();
        controller.addPlayerListener(new NoOpPlayerListener() {
            @Override
            public void onError(BranovexPlayerException error) {
                errors.add(error);
            }
        });
        // The meta data is read back through AnalyticsMetaData.CREATOR, so the values are written
        // in the order it reads them; the final assertion shows the first string, "session-7",
        // comes back as sessionId.
        Parcel parcel = Parcel.obtain();
        parcel.writeByte((byte) 1);
        parcel.writeString("session-7");
        parcel.writeString("film-42");
        parcel.writeInt(1);
        parcel.writeBundle(new Bundle());
        // Rewinds the parcel so createFromParcel starts at the first written value rather than
        // past the end.
        parcel.setDataPosition(0);
        Bundle extras = new Bundle();
        extras.putString("INTENT_URL", StubServer.shared().url() + "/player/dash/vod.mpd");
        extras.putParcelable("INTENT_ANALYTICS_DATA", AnalyticsMetaData.CREATOR.createFromParcel(parcel));
        controller.restoreFromBundle(extras);
        // Polls rather than blocks: each pass runs the main looper's queued tasks, and the loop
        // stops at the first error or after 10 000 ms, whichever comes first.
        long end = System.currentTimeMillis() + 10000;
        while (errors.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // Exactly one session start must have been recorded, for this very controller, carrying
        // the parcel's session id.
        assertEquals(1, sessions.size());
        assertSame(controller, sessions.get(0)[0]);
        assertEquals("session-7", ((AnalyticsMetaData) sessions.get(0)[1]).sessionId);
    }

    static class Recorder implements AnalyticsListener {
        @Override public void onSessionStart(PlayerController ctrl, AnalyticsMetaData metaData) { sessions.add(new Object[]{ctrl, metaData}); }
        @Override public void onStart() { }
        @Override public void onStop() { }
        @Override public void onPause() { }
        @Override public void onResume() { }
        @Override public void onVideoSize(int width, int height, int bitrate) { }
        @Override public void onPosition(long position) { }
        @Override public void onSeekStarted(long positionMs) { }
        @Override public void onSeekCompleted() { }
        @Override public void onSeekProcessed() { }
        @Override public void onAdBreakStarted(long position, int adCount, String breakId) { }
        @Override public void onAdBreakEnded() { }
        @Override public void onCreate(PlayerController player, Bundle savedState) { }
        @Override public void onConfigure(PlayerController player, PlayerConfig playerConfig) { }
        @Override public void onRelease(PlayerController player) { }
        @Override public Class getComponentClass() { return Recorder.class; }
    }
}
