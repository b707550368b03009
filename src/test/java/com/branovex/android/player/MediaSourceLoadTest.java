/*
 * Checks that an exception thrown by a request modifier while a SmoothStreaming manifest loads
 * comes back as a load error. The test registers a modifier that always throws and a load listener
 * that collects errors. It prepares the source with a listener that fails if a manifest arrives,
 * then waits for the first error. Finally it compares the listener's error with the one the source
 * rethrows.
 */
package com.branovex.android.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.branovex.android.network.RequestInfo;
import com.branovex.android.network.RequestModifier;
import com.branovex.android.player.exceptions.HttpResponseException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MediaSourceLoadTest {

    /**
     * An unexpected error while a manifest loads (here in the app's request modifier) ends the load
     * as a loading error: the controller's load listeners hear it and the player reads it from the
     * source, where it used to end the loader thread unheard.
     */
    @Test
    public void anUnexpectedErrorWhileLoadingReachesTheLoadListeners() throws Exception {
        PlayerController controller = new PlayerController(RuntimeEnvironment.getApplication());
        // Added before the source is created, so the manifest request already passes through it.
        controller.addRequestModifier(new RequestModifier() {
            @Override
            public RequestInfo modify(RequestInfo request) {
                // Thrown for every request the controller modifies, so no manifest request can
                // complete.
                throw new IllegalStateException("no token yet");
            }
        });
        // A thread-safe list, because callbacks may add to it while the test thread polls it.
        final List<HttpResponseException> errors = new CopyOnWriteArrayList<>();
        controller.addDataLoadListener(new BaseLoadListener() {
            @Override
            public void onLoadError(DataSpec dataSpec, int dataType, int trackType, int trackSelectionReason, Format trackFormat,
                                    long mediaStartTimeMs, long mediaEndTimeMs, long measuredBitrate, long loadDurationMs,
                                    long loadSizeBytes, int elapsedSegmentDurationMs, int expectedSegmentDurationMs,
                                    HttpResponseException responseException) {
                errors.add(responseException);
            }
        });
        MediaSource source = new SmoothStreamingSourceFactory()
                .createMediaSource(StubServer.shared().url() + "/player/ss/film.ism/Manifest", controller);
        source.prepareSource(null, true, new MediaSource.SourceInfoRefreshListener() {
            @Override
            public void onSourceInfoRefreshed(MediaSource s, Timeline timeline, Object manifest) {
                fail("a manifest was read");
            }
        });
        // Polls for up to 10 s, idling the main looper every 20 ms so the callbacks posted to it
        // run.
        long end = System.currentTimeMillis() + 10000;
        while (errors.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // Exactly one error, whose cause is the modifier's own exception.
        assertEquals(1, errors.size());
        assertTrue(errors.get(0).getCause() instanceof IllegalStateException);
        try {
            // The source must also report the failure to the player as an IOException that carries
            // the same message the listener received.
            source.maybeThrowSourceInfoRefreshError();
            fail("the player would not hear of the failed load");
        } catch (IOException e) {
            assertEquals(errors.get(0).getMessage(), e.getMessage());
        }
    }
}
