/*
 * Checks which video heights and audio languages an ExtendedTrackSelector offers. setUp builds a
 * fixed track set of four H.264 qualities and two AAC groups, plus one video renderer and one
 * audio renderer. select runs the selector on the current groups and returns the SelectionState it
 * attaches to its result; heights flattens and sorts that state's video qualities. The last test
 * replaces the groups with those of a SmoothStreaming manifest loaded from the test server before
 * it selects.
 */
package com.branovex.android.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.branovex.android.PlayerSDK;
import com.branovex.android.player.models.AudioTrack;
import com.branovex.android.player.models.VideoQualityList;
import com.branovex.android.player.models.VideoTrackQuality;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.RendererCapabilities;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.util.MimeTypes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ExtendedTrackSelectorTest {

    /**
     * Each row gives bitrate in bits per second, width and height, matching the order of
     * Format.createVideoSampleFormat's arguments; the second row, for example, is 1.2 Mbps at
     * 854x480.
     */
    private static final int[][] VIDEO = {{400000, 426, 240}, {1200000, 854, 480}, {3000000, 1280, 720}, {6000000, 1920, 1080}};

    private TrackGroupArray groups;
    private RendererCapabilities[] renderers;

    @Before
    public void setUp() {
        // Sets the SDK's static factory again before each test, so a value one test leaves there
        // doesn't carry over into the next.
        PlayerSDK.mediaSourceFactory = new DefaultTrackSelector();
        Format[] video = new Format[VIDEO.length];
        for (int i = 0; i < VIDEO.length; i++) {
            video[i] = Format.createVideoSampleFormat("v" + i, MimeTypes.VIDEO_H264, "avc1.4d401f", VIDEO[i][0],
                    Format.NO_VALUE, VIDEO[i][1], VIDEO[i][2], 25f, null, null);
        }
        // Group indices follow this order: 0 is video, 1 is English audio and 2 is Vietnamese
        // audio.
        groups = new TrackGroupArray(new TrackGroup(video), audio("en"), audio("vi"));
        renderers = new RendererCapabilities[]{renderer(C.TRACK_TYPE_VIDEO), renderer(C.TRACK_TYPE_AUDIO)};
    }

    private static TrackGroup audio(String language) {
        // The two audio groups differ only in id and language, so any difference in what the
        // selector keeps comes from language or position.
        return new TrackGroup(new Format("a-" + language, null, null, MimeTypes.AUDIO_AAC, "mp4a.40.2", 128000, Format.NO_VALUE,
                Format.NO_VALUE, Format.NO_VALUE, Format.NO_VALUE, Format.NO_VALUE, Format.NO_VALUE, 2, 48000, Format.NO_VALUE,
                0, 0, 0, language, Format.NO_VALUE, Format.NO_VALUE, null, null, null));
    }

    private static RendererCapabilities renderer(final int trackType) {
        return new RendererCapabilities() {
            @Override
            public int getTrackType() {
                return trackType;
            }

            @Override
            public int supportsFormat(Format format) {
                // A renderer handles exactly the formats of its own track type, with seamless
                // adaptation. The video renderer therefore matches the video group and the audio
                // renderer the audio groups, and mixed MIME types are refused.
                return MimeTypes.getTrackType(format.sampleMimeType) == trackType ? FORMAT_HANDLED | ADAPTIVE_SEAMLESS : FORMAT_UNSUPPORTED_TYPE;
            }

            @Override
            public int supportsMixedMimeTypeAdaptation() {
                return ADAPTIVE_NOT_SUPPORTED;
            }
        };
    }

    private ExtendedTrackSelector.SelectionState select(ExtendedTrackSelector selector) throws Exception {
        // The selector's SelectionState travels as the result's info object, hence the cast.
        return (ExtendedTrackSelector.SelectionState) selector.selectTracks(renderers, groups, false).info;
    }

    private static List<Integer> heights(ExtendedTrackSelector.SelectionState state) {
        List<Integer> heights = new ArrayList<>();
        for (VideoQualityList list : state.trackStore.getVideoTracks()) {
            for (VideoTrackQuality quality : list.getQualities()) {
                heights.add(quality.getHeight());
            }
        }
        // Sorted, so the assertions don't depend on the order of the lists or of the qualities
        // within them.
        Collections.sort(heights);
        return heights;
    }

    @Test
    public void withoutLimitsEveryQualityIsOffered() throws Exception {
        assertEquals(java.util.Arrays.asList(240, 480, 720, 1080), heights(select(new ExtendedTrackSelector())));
    }

    @Test
    public void hdFilterViewportAndTrackListDropVideoQualities() throws Exception {
        ExtendedTrackSelector noHd = new ExtendedTrackSelector();
        noHd.setHdAllowed(false);
        // With HD off, 720 and 1080 are dropped and 240 and 480 stay.
        assertEquals(java.util.Arrays.asList(240, 480), heights(select(noHd)));

        ExtendedTrackSelector viewport = new ExtendedTrackSelector();
        viewport.setMaxViewportSize(854, 480);
        // The 854x480 viewport keeps 480, whose size equals the viewport, and drops the two larger
        // qualities.
        assertEquals(java.util.Arrays.asList(240, 480), heights(select(viewport)));

        // the "blacklisted" indices are the ones kept
        ExtendedTrackSelector kept = new ExtendedTrackSelector();
        kept.setBlacklistedTracks(new int[]{0, 3});
        assertEquals(java.util.Arrays.asList(240, 1080), heights(select(kept)));
    }

    @Test
    public void audioWhitelistKeepsOnlyTheListedGroups() throws Exception {
        ExtendedTrackSelector selector = new ExtendedTrackSelector();
        // Group 2 of setUp's array is the Vietnamese group, the only language the assertion
        // expects to remain.
        selector.setAudioTrackWhitelist(Collections.singletonList(new Size(2, 0)));
        List<String> languages = new ArrayList<>();
        for (AudioTrack track : select(selector).trackStore.getAudioTracks()) {
            languages.add(track.getLanguage());
        }
        assertEquals(Collections.singletonList("vi"), languages);
    }

    /** A SmoothStreaming manifest from the stand-in, through the SDK's source factory: its audio tracks keep their languages. */
    @Test
    public void smoothStreamingAudioIsOfferedInTheManifestsLanguages() throws Exception {
        PlayerController controller = new PlayerController(RuntimeEnvironment.getApplication());
        final MediaSource source = new SmoothStreamingSourceFactory()
                .createMediaSource(StubServer.shared().url() + "/player/ss/film.ism/Manifest?reps=2", controller);
        final List<Timeline> timelines = new CopyOnWriteArrayList<>();
        source.prepareSource(null, true, new MediaSource.SourceInfoRefreshListener() {
            @Override
            public void onSourceInfoRefreshed(MediaSource s, Timeline timeline, Object manifest) {
                timelines.add(timeline);
            }
        });
        // Idles the main looper every 20 ms, for up to 10 s, until the source reports a timeline.
        long end = System.currentTimeMillis() + 10000;
        while (timelines.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Rethrows a load failure, so a bad manifest fails the test here rather than showing up as
        // empty groups below.
        source.maybeThrowSourceInfoRefreshError();
        // Replaces setUp's groups; setUp's two renderers still decide which group each renderer
        // takes.
        groups = source.getTrackGroups();

        ExtendedTrackSelector.SelectionState state = select(new ExtendedTrackSelector());
        List<String> languages = new ArrayList<>();
        for (AudioTrack track : state.trackStore.getAudioTracks()) {
            languages.add(track.getLanguage());
        }
        // The languages keep the manifest's order, and the video side yields the heights 240 and
        // 480.
        assertEquals(java.util.Arrays.asList("en", "vi"), languages);
        assertEquals(java.util.Arrays.asList(240, 480), heights(state));
    }
}
