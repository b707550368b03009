/*
 * Drives the SDK's PlayerView example under Robolectric against the test server. Each test
 * initialises PlayerSDK and starts an activity whose intent carries the content URL and the start
 * flag; the controller then restores from those extras. The licence check refuses playback with an
 * error of type 8. Beyond that refusal, the tests load the DASH manifest themselves to check
 * request headers and the first video track chosen from maxInitialBitrate. until polls the main
 * looper so that results posted there arrive.
 */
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
import android.net.Uri;
import android.os.Looper;

import com.branovex.android.PlayerSDK;
import com.branovex.android.network.RequestInfo;
import com.branovex.android.network.RequestModifier;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.google.android.exoplayer2.RendererCapabilities;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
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
        // A copy, so the String value goes only into this Bundle and the activity's intent keeps
        // its Boolean.
        Bundle wrong = new Bundle(intent.getExtras());
        wrong.putString("INTENT_START_PLAYING", "yes");
        try {
            // restoreFromBundle refuses the mistyped value synchronously, throwing
            // IllegalArgumentException.
            controller.restoreFromBundle(wrong);
            fail("a String was taken for INTENT_START_PLAYING");
        } catch (IllegalArgumentException e) {
            assertEquals("Expected a Boolean for the value of INTENT_START_PLAYING", e.getMessage());
        }
        // Restored from the unchanged intent extras, where INTENT_START_PLAYING is still a
        // Boolean.
        controller.restoreFromBundle(activity.getIntent().getExtras());

        long end = System.currentTimeMillis() + 10000;
        // Waits up to 10 s for the refusal, idling the main looper every 20 ms.
        while (errors.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, errors.size());
        assertEquals(8, errors.get(0).getType());
        assertNotNull(errors.get(0).getCause());
        // An empty state list means no playback event fired at all, not even a move out of Idle.
        assertTrue(states.isEmpty());
        assertEquals(PlayerController.PlaybackState.Idle, controller.getPlaybackState());
        assertNull(controller.getExoPlayer());
    }

    /**
     * The README's example with a request modifier that adds a header: behind the licence refusal,
     * the controller's DASH source loads the manifest, and its segment data source (the one the
     * chunk source gets) a segment the manifest names, both with the header.
     */
    @Test
    public void aRequestModifiersHeaderReachesManifestAndSegmentRequests() throws Exception {
        PlayerController controller = refusedExample(new Intent(), new RequestModifier() {
            @Override
            public RequestInfo modify(RequestInfo request) {
                // The header value tags each request with its data type, so the assertion can tell
                // the manifest request (type 0) from the segment request (type 1).
                request.headers.put("X-Token", "t" + request.dataType);
                return request;
            }
        });
        // Counted before loading, so only the requests this test makes are compared below.
        int before = StubServer.shared().received.size();
        MediaSource source = loaded(controller);
        String segment = StubServer.shared().url() + "/player/seg/p0/video/v0/1.m4s";
        // The data source factory for data type 1 fetches the segment with the controller's
        // modifiers applied.
        DataSource data = controller.createModifyingDataSourceFactory(1).createDataSource();
        data.open(new DataSpec(Uri.parse(segment)));
        data.close();
        List<String> got = new ArrayList<>();
        // Each recorded request becomes its path followed by the X-Token value it carried.
        for (StubServer.Request r : StubServer.shared().received.subList(before, StubServer.shared().received.size()))
            got.add(r.path + " " + r.header("X-Token"));
        assertEquals(java.util.Arrays.asList("/player/dash/vod.mpd t0", "/player/seg/p0/video/v0/1.m4s t1"), got);
        // The manifest also yielded at least one track group.
        assertTrue(source.getTrackGroups().length > 0);
    }

    /**
     * maxInitialBitrate from the example's intent chooses the first video track, before any
     * measurement: the selector the controller builds picks 240p under 500 kbps, 720p under 5 Mbps.
     */
    @Test
    public void maxInitialBitrateChoosesTheFirstTrack() throws Exception {
        assertEquals(240, firstVideoHeight(500000));
        assertEquals(720, firstVideoHeight(5000000));
    }

    private int firstVideoHeight(long maxInitialBitrate) throws Exception {
        // The ABR configuration travels in the intent, like the other extras.
        PlayerController controller = refusedExample(new Intent().putExtra("INTENT_ABR_CONFIGURATION",
                new AbrConfiguration.AbrBuilder().setMaxInitialBitrate(maxInitialBitrate).build()), null);
        TrackGroupArray groups = loaded(controller).getTrackGroups();
        // A selector built outside the controller, whose ABR factory is fed by the controller and
        // its bandwidth meter.
        ExtendedTrackSelector selector = new ExtendedTrackSelector(new AbrTrackSelection.AbrTrackSelectionFactory(
                controller, null, controller.getBandwidthMeter(), null, null), null, null, false);
        // The renderer capabilities come from the DASH provider's renderers, in the order the
        // provider returns them.
        List<TrackRendererFactory.RendererResult> renderers = new DashMediaSourceProvider().createDrmSources(controller, null);
        RendererCapabilities[] capabilities = new RendererCapabilities[renderers.size()];
        for (int i = 0; i < capabilities.length; i++)
            capabilities[i] = renderers.get(i).renderer;
        // Takes the format chosen by the first renderer's selection, which the assertions read as
        // the video track.
        return selector.selectTracks(capabilities, groups, false).selections.get(0).getSelectedFormat().height;
    }

    /** The README's example up to the licence refusal, with these extras and request modifier. */
    private static PlayerController refusedExample(Intent extras, RequestModifier modifier) throws Exception {
        PlayerSDK.init(RuntimeEnvironment.getApplication());
        // putExtra changes the passed Intent and returns it, so the caller's extras, the URL and
        // the start flag end up in one intent.
        Intent intent = extras.putExtra("INTENT_URL", StubServer.shared().url() + "/player/dash/vod.mpd")
                .putExtra("INTENT_START_PLAYING", true);
        Activity activity = Robolectric.buildActivity(Activity.class, intent).setup().get();
        PlayerView playerView = new PlayerView(activity);
        activity.setContentView(playerView);
        PlayerController controller = playerView.getPlayerController();
        final List<BranovexPlayerException> errors = new CopyOnWriteArrayList<>();
        controller.addPlayerListener(new NoOpPlayerListener() {
            @Override
            public void onError(BranovexPlayerException error) {
                errors.add(error);
            }
        });
        // Added before the extras are restored, so any request the controller makes from then on
        // passes through it.
        if (modifier != null)
            controller.addRequestModifier(modifier);
        controller.restoreFromBundle(activity.getIntent().getExtras());
        until(errors);
        // If no error arrived within the wait, get(0) throws and the test fails here.
        assertEquals(8, errors.get(0).getType());
        return controller;
    }

    /** The controller's DASH source of the example's URL, its manifest loaded. */
    private static MediaSource loaded(PlayerController controller) throws Exception {
        PlayerSDK.mediaSourceFactory = new DefaultTrackSelector(); // init's default, which its failure clears
        // Uses the content URL the controller took from the intent.
        MediaSource source = new DashMediaSourceProvider().createMediaSource(controller.getPlayerConfig().contentUrl, controller);
        final List<Timeline> timelines = new CopyOnWriteArrayList<>();
        source.prepareSource(null, true, new MediaSource.SourceInfoRefreshListener() {
            @Override
            public void onSourceInfoRefreshed(MediaSource s, Timeline timeline, Object manifest) {
                timelines.add(timeline);
            }
        });
        until(timelines);
        // Rethrows a manifest load failure instead of returning a source without tracks.
        source.maybeThrowSourceInfoRefreshError();
        return source;
    }

    /**
     * Returns after 10 s even if the list is still empty; the callers check the contents
     * afterwards.
     */
    private static void until(List<?> filled) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // Idling the main looper runs whatever was posted to it, and the 20 ms sleep gives other
        // threads time to work.
        while (filled.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
