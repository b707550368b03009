/*
 * These Robolectric tests drive a PlaylistController over three configs served by StubServer. Its
 * listener records each item change, each player the pool prepares and each playlist end, while
 * one shared error listener collects the errors every player reports. The first test steps
 * forward, back and past the end, checking after each move which controller the PlayerView holds.
 * The second checks that a looping playlist wraps backwards. Errors arrive asynchronously, so
 * awaitErrors pumps the main looper until the expected count is reached before the test asserts on
 * them.
 */
package com.branovex.android.player.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.branovex.android.PlayerSDK;
import com.branovex.android.player.NoOpPlayerListener;
import com.branovex.android.player.PlayerConfig;
import com.branovex.android.player.PlayerController;
import com.branovex.android.player.PlayerView;
import com.branovex.android.player.exceptions.BranovexPlayerException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PlaylistControllerTest {

    /**
     * awaitErrors reads this list's size in a loop while onError may add to it, and a
     * copy-on-write list lets those reads and adds interleave without a
     * ConcurrentModificationException.
     */
    private final List<BranovexPlayerException> errors = new CopyOnWriteArrayList<>();
    /**
     * One instance is added to the view's player and to every pool-prepared player, so errors
     * counts reports from all of them together.
     */
    private final NoOpPlayerListener errorListener = new NoOpPlayerListener() {
        @Override
        public void onError(BranovexPlayerException error) {
            errors.add(error);
        }
    };

    /**
     * Behind the licence check, a playlist moves item by item: the view's own player opens the
     * first item, the pool prepares the neighbours on new players, every player is refused, and
     * past the last item the end is reported without looping.
     */
    @Test
    public void movesThroughAPlaylistToItsEndBehindTheLicenceCheck() throws Exception {
        List<PlayerConfig> configs = configs();
        PlayerSDK.init(RuntimeEnvironment.getApplication());
        PlayerView playerView = new PlayerView(RuntimeEnvironment.getApplication());
        PlayerController viewPlayer = playerView.getPlayerController();
        viewPlayer.addPlayerListener(errorListener);
        final List<PlayerConfig> items = new ArrayList<>();
        final List<PlayerController> created = new ArrayList<>();
        final List<Boolean> ends = new ArrayList<>();
        PlaylistController playlist = new PlaylistController(playerView, configs, new PlaylistController.PlaylistListener() {
            // Each player the pool prepares is recorded and given the error listener, so its
            // errors are counted alongside the view player's.
            public void onPlayerPrepared(PlayerController player) {
                created.add(player);
                player.addPlayerListener(errorListener);
            }

            public void onItemChanged(PlayerConfig config, PlayerController oldPlayer, PlayerController newPlayer) {
                items.add(config);
            }

            public void onPlayerDestroyed(PlayerController player) {
            }

            public void onPlayerReleased(PlayerController player) {
            }

            public void onPlaylistEnd(boolean isLooping) {
                ends.add(isLooping);
            }

            public PlayerConfig resolveConfig(PlayerConfig inputConfig, PlayerController target) {
                return null;
            }
        }, false, false, 1, 1, -1);

        // The view's own player opens the first item and the pool opens the second on a new one;
        // both are refused by the licence check.
        assertSame(configs.get(0), playlist.playNext());
        // After the first move the view still holds its own controller, while created already has
        // one entry: the neighbour the pool prepared.
        assertSame(viewPlayer, playerView.getPlayerController());
        assertEquals(1, created.size());
        // Two errors are expected, one from the view's player and one from the prepared neighbour.
        awaitErrors(2);
        assertSame(configs.get(1), playlist.playNext());
        // The second move swaps the prepared player into the view, and the pool prepares one more
        // player for the third item, so created grows to 2 and errors to 3.
        assertSame(created.get(0), playerView.getPlayerController());
        assertEquals(2, created.size());
        awaitErrors(3);
        assertSame(configs.get(0), playlist.playPrevious());
        assertSame(configs.get(1), playlist.playNext());
        assertSame(configs.get(2), playlist.playNext());
        // Nothing has reported an end yet, even on the last item; only the step past it does.
        assertEquals(Arrays.asList(), ends);
        assertNull(playlist.playNext());

        // Five item changes are recorded: 0, 1, back to 0, then 1 and 2. The null step past the
        // end adds none.
        assertEquals(Arrays.asList(configs.get(0), configs.get(1), configs.get(0), configs.get(1), configs.get(2)), items);
        assertEquals(Arrays.asList(false), ends);
        // Still 2, so moving back and forward again reused the players already prepared instead of
        // creating more.
        assertEquals(2, created.size());
        // The count is checked exactly, so any error after the second wait fails here.
        assertEquals(3, errors.size());
        for (BranovexPlayerException error : errors) {
            assertEquals(8, error.getType());
        }
    }

    /**
     * With loop on, going back from the first item opens the last one.
     */
    @Test
    public void aLoopingPlaylistGoesBackFromTheFirstItemToTheLast() throws Exception {
        List<PlayerConfig> configs = configs();
        PlayerSDK.init(RuntimeEnvironment.getApplication());
        PlayerView playerView = new PlayerView(RuntimeEnvironment.getApplication());
        final List<PlayerConfig> items = new ArrayList<>();
        PlaylistController playlist = new PlaylistController(playerView, configs, new PlaylistController.PlaylistListener() {
            public void onPlayerPrepared(PlayerController player) {
            }

            public void onItemChanged(PlayerConfig config, PlayerController oldPlayer, PlayerController newPlayer) {
                items.add(config);
            }

            public void onPlayerDestroyed(PlayerController player) {
            }

            public void onPlayerReleased(PlayerController player) {
            }

            public void onPlaylistEnd(boolean isLooping) {
            }

            public PlayerConfig resolveConfig(PlayerConfig inputConfig, PlayerController target) {
                return null;
            }
        }, true, false, 1, 1, -1);

        assertSame(configs.get(0), playlist.playNext());
        // From index 0, playPrevious returns index 2, the last of the three configs.
        assertSame(configs.get(2), playlist.playPrevious());
        assertEquals(Arrays.asList(configs.get(0), configs.get(2)), items);
    }

    /**
     * Polls until count errors arrive or 10000 ms pass, which is at most about 500 rounds of 20 ms
     * sleeps. Each round idles the main looper so posted callbacks run, then sleeps so background
     * work can post more. The final assertEquals also fails if more than count arrived.
     */
    private void awaitErrors(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (errors.size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(count, errors.size());
    }

    /** A DASH, an HLS and a progressive item, each from the stand-in server. */
    private static List<PlayerConfig> configs() {
        // The three paths below give configs in a fixed order: index 0 is DASH, 1 is HLS and 2 is
        // progressive, which is the order the tests rely on.
        String host = StubServer.shared().url() + "/player/";
        List<PlayerConfig> configs = new ArrayList<>();
        for (String path : Arrays.asList("dash/vod.mpd", "hls/master.m3u8", "progressive/clip.mp4")) {
            Bundle extras = new Bundle();
            // The URL reaches PlayerConfig.Builder only through the INTENT_URL extra of the
            // bundle.
            extras.putString("INTENT_URL", host + path);
            configs.add(new PlayerConfig.Builder(extras).build());
        }
        return configs;
    }
}
