package com.branovex.android.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.branovex.android.PlayerSDK;
import com.branovex.android.player.exceptions.BranovexPlayerException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
     * The README's example: a PlayerView plays what its activity's intent configures. A configuration
     * of the wrong type is refused at once; a right one starts playback behind the SDK's licence
     * check, which no setting passes: the controller reports the refusal (type 8) to its listener and
     * never leaves Idle, so the stand-in player is not built.
     */
    @Test
    public void playbackOfADashStreamIsRefusedBehindTheLicenceCheck() throws Exception {
        PlayerSDK.init(RuntimeEnvironment.getApplication());
        Intent intent = new Intent()
                .putExtra("INTENT_URL", StubServer.shared().url() + "/player/dash/vod.mpd?periods=2")
                .putExtra("INTENT_START_PLAYING", true);
        Activity activity = Robolectric.buildActivity(Activity.class, intent).setup().get();
        PlayerView playerView = new PlayerView(activity);
        activity.setContentView(playerView);
        PlayerController controller = playerView.getPlayerController();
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
        Bundle wrong = new Bundle(intent.getExtras());
        wrong.putString("INTENT_START_PLAYING", "yes");
        try {
            controller.restoreFromBundle(wrong);
            fail("a String was taken for INTENT_START_PLAYING");
        } catch (IllegalArgumentException e) {
            assertEquals("Expected a Boolean for the value of INTENT_START_PLAYING", e.getMessage());
        }
        controller.restoreFromBundle(activity.getIntent().getExtras());

        long end = System.currentTimeMillis() + 10000;
        while (errors.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, errors.size());
        assertEquals(8, errors.get(0).getType());
        assertNotNull(errors.get(0).getCause());
        assertTrue(states.isEmpty());
        assertEquals(PlayerController.PlaybackState.Idle, controller.getPlaybackState());
        assertNull(controller.getExoPlayer());
    }
}
