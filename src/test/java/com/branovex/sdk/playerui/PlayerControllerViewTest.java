/*
 * Checks how PlayerControllerView shows a player whose start ends in an error. Unbound controls
 * ignore the media pause key. Once they are bound to a PlayerView, the PlayerController is
 * restored from a Bundle that names a DASH manifest on StubServer and asks for playback. The test
 * then waits for the first onError and checks that both time labels read "--:--", play/pause is
 * disabled and the pause key is now consumed.
 */
package com.branovex.sdk.playerui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.branovex.android.PlayerSDK;
import com.branovex.android.player.NoOpPlayerListener;
import com.branovex.android.player.PlayerController;
import com.branovex.android.player.PlayerView;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.branovex.sdk.R;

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
public class PlayerControllerViewTest {

    /** Bound to a player whose playback the licence check refuses, the controls stay disabled and show no time. */
    @Test
    public void showsARefusedPlaybackAsIdle() throws Exception {
        PlayerSDK.init(RuntimeEnvironment.getApplication());
        PlayerView playerView = new PlayerView(RuntimeEnvironment.getApplication());
        PlayerController controller = new PlayerController(RuntimeEnvironment.getApplication());
        playerView.setPlayerController(controller);
        PlayerControllerView controls = new PlayerControllerView(RuntimeEnvironment.getApplication());
        KeyEvent pause = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE);
        // Unbound controls do not consume the key, which is the contrast for the last assertion of
        // the test.
        assertFalse(controls.handleKeyEvent(pause));

        controls.setPlayerView(playerView);
        // A copy-on-write list, because the loop below reads it while the listener adds to it from
        // whatever thread the player reports errors on.
        final List<BranovexPlayerException> errors = new CopyOnWriteArrayList<>();
        controller.addPlayerListener(new NoOpPlayerListener() {
            @Override
            public void onError(BranovexPlayerException error) {
                errors.add(error);
            }
        });
        Bundle extras = new Bundle();
        extras.putString("INTENT_URL", StubServer.shared().url() + "/player/dash/vod.mpd");
        extras.putBoolean("INTENT_START_PLAYING", true);
        // restoreFromBundle reads the stream address from INTENT_URL and the start request from
        // INTENT_START_PLAYING, so the keys must be spelled exactly as here.
        controller.restoreFromBundle(extras);
        // Robolectric's main looper runs queued tasks only when idled, so the loop idles it every
        // 20 ms and stops at the first error or after 10 seconds.
        long end = System.currentTimeMillis() + 10000;
        while (errors.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // If no error arrived in time, errors.get(0) throws IndexOutOfBoundsException instead of
        // failing this assertion with a message.
        assertEquals(8, errors.get(0).getType());
        assertEquals("--:--", ((TextView) controls.findViewById(R.id.presto_current_time)).getText().toString());
        assertEquals("--:--", ((TextView) controls.findViewById(R.id.presto_total_time)).getText().toString());
        assertFalse(controls.findViewById(R.id.presto_play_pause_button).isEnabled());
        assertTrue(controls.handleKeyEvent(pause));
    }
}
