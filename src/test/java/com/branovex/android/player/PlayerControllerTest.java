/*
 * Opens a two-period DASH stream with autoplay through restoreFromBundle and checks what the
 * controller does when its start is refused. It must report one error of type 8 with a cause, send
 * no playback events, stay in the Idle state and build no ExoPlayer. The listener collects errors
 * and playback states into copy-on-write lists. The main looper is idled by hand so that tasks the
 * controller posts there get to run.
 */
package com.branovex.android.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.branovex.android.PlayerSDK;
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
public class PlayerControllerTest {

    /**
     * Playback starts behind the SDK's licence check, which no setting passes: the controller
     * reports the refused initialization to its error listeners and never leaves Idle, so the
     * stand-in player is not built.
     */
    @Test
    public void playbackOfADashStreamIsRefusedBehindTheLicenceCheck() throws Exception {
        String url = StubServer.shared().url() + "/player/dash/vod.mpd?periods=2";
        PlayerSDK.init(RuntimeEnvironment.getApplication());
        PlayerController controller = new PlayerController(RuntimeEnvironment.getApplication());
        final List<BranovexPlayerException> errors = new CopyOnWriteArrayList<>();
        final List<PlayerController.PlaybackState> states = new CopyOnWriteArrayList<>();
        controller.addPlayerListener(new NoOpPlayerListener() {
            @Override
            public void onError(BranovexPlayerException error) {
                errors.add(error);
            }

            @Override
            public void onPlaybackEvent(PlayerController.PlaybackState state) {
                states.add(state);
            }
        });
        Bundle extras = new Bundle();
        extras.putString("INTENT_URL", url);
        extras.putBoolean("INTENT_START_PLAYING", true);
        controller.restoreFromBundle(extras);

        // Waits up to 10 000 ms, idling the main looper every 20 ms, and stops at the first error.
        long end = System.currentTimeMillis() + 10000;
        while (errors.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Exactly one error: a second report of the same refusal would fail here.
        assertEquals(1, errors.size());
        assertEquals(8, errors.get(0).getType());
        assertNotNull(errors.get(0).getCause());
        // onPlaybackEvent must never have been called, not even for a move to Idle.
        assertTrue(states.isEmpty());
        assertEquals(PlayerController.PlaybackState.Idle, controller.getPlaybackState());
        // No ExoPlayer instance is built when the start is refused.
        assertNull(controller.getExoPlayer());
    }
}
