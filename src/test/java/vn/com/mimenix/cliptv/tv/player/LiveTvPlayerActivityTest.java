/*
 * Robolectric tests that open the live TV player with a card in the intent's "BUNDER_CARD" extra,
 * then check what it asks the stub server for and how it sets up playback. A channel card goes
 * through openChannel, which signs in, installs a Play services package, builds the activity and
 * waits until the player's config has a content URL. A recorded programme's card is built from the
 * first programme of a watch-again listing fetched from the same server. Each test signs in first,
 * because signIn stores the account in the static ClipApplication.account that the activity later
 * reads.
 */
package vn.com.mimenix.cliptv.tv.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.branovex.android.player.PlayerController;
import com.branovex.android.player.PlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;
import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.model.Card;
import vn.com.mimenix.cliptv.model.TvProgram;
import vn.com.mimenix.cliptv.model.Type;
import vn.com.mimenix.projectbase.Waits;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LiveTvPlayerActivityTest {

    @Test
    public void aChannelCardPlaysTheChannelsLiveStreamWithTheLiveSettings() throws Exception {
        // The live settings are read back from the player's controller: 15000 ms target latency to
        // the live edge, 3000 ms buffered before playback starts, and 5000000 µs (five seconds)
        // before a quality increase.
        PlayerController live = playerOf(openChannel(1));
        // The content URL is passed as the assertion message, so a failure prints the URL the
        // player actually got.
        assertTrue(live.getPlayerConfig().contentUrl, live.getPlayerConfig().contentUrl.contains("/manifests/live."));
        assertEquals(15000, live.getLiveConfiguration().liveEdgeLatencyMs);
        assertEquals(3000L, live.getBufferConfiguration().minPlaybackStartMs);
        assertEquals(5000000L, live.getAbrConfiguration().minDurationForQualityIncreaseUs);
    }

    /** A recorded programme's card (its id is the programme's) loads that programme and asks for its stream. */
    @Test
    public void aRecordedProgrammesCardLoadsThatProgrammeAndAsksForItsStream() throws Exception {
        signIn();
        final StubServer server = StubServer.shared();
        // Unix time in seconds for 24 hours ago, used as the day to list.
        long yesterday = System.currentTimeMillis() / 1000 - 24 * 3600;
        // Blocks on the listing and takes its first programme, so the test needs the stub server
        // to return at least one programme for that day.
        TvProgram recorded = ClipApplication.getEndPoints().tvWatchAgainProgramInDay(1, yesterday, 1, 0)
                .toBlocking().first().getData().get(0);
        Card card = new Card();
        card.setId(recorded.getId());
        card.setDataType(Type.LIVE_CHANNEL_SCHEDULE);
        card.setPayLoad(recorded);
        // The request count before launch marks where this activity's requests begin, so requests
        // from sign-in and the listing are ignored.
        final int before = server.received.size();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveTvPlayerActivity.class).putExtra("BUNDER_CARD", card);
        Robolectric.buildActivity(LiveTvPlayerActivity.class, intent).setup();
        // The expected id and type are joined into one string and compared against the same join
        // of each request's query, so both parameters must match together.
        final String programmeStream = "content_id=" + recorded.getId() + "&content_type=LIVE_CHANNEL_SCHEDULE";
        Waits.until(() -> {
            // The slice is copied so the loop walks a fixed snapshot while the server may still be
            // appending requests.
            for (StubServer.Request r : new ArrayList<>(server.received.subList(before, server.received.size())))
                if (r.path.endsWith("/app/get_streams") && programmeStream.equals("content_id=" + r.query.get("content_id") + "&content_type=" + r.query.get("content_type")))
                    return true;
            return false;
        });
        // Once the stream request has been seen, the programme's detail request must also be among
        // the new requests; the order of the two is not checked.
        boolean detail = false;
        for (StubServer.Request r : new ArrayList<>(server.received.subList(before, server.received.size())))
            detail |= r.path.endsWith("/app/live_channel_schedule/" + recorded.getId());
        assertTrue(detail);
    }

    private static void signIn() {
        StubServer.shared();
        Map<String, String> login = new HashMap<>();
        login.put("phone", "84900000001");
        login.put("device_id", "test-device");
        login.put("platform", "smart_phone");
        login.put("type", "auto");
        // Blocks until the login reply arrives and saves its data as the app-wide account, which
        // must be set before the activity is built.
        ClipApplication.account = ClipApplication.getEndPoints().doLogin(login).toBlocking().first().getData();
    }

    /** Signs in on the stand-in server and opens the live player on the channel's card. */
    private static LiveTvPlayerActivity openChannel(int channelId) throws Exception {
        signIn();
        Application app = RuntimeEnvironment.getApplication();
        // A device with Play services, which the player's cast wiring asks for.
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        playServices.versionCode = 1;
        // Registers the package with the shadow package manager, so lookups for it succeed inside
        // the test.
        shadowOf(app.getPackageManager()).installPackage(playServices);

        Card card = new Card();
        card.setId(channelId);
        card.setDataType(Type.LIVE_CHANNEL);
        Intent intent = new Intent(app, LiveTvPlayerActivity.class).putExtra("BUNDER_CARD", card);
        LiveTvPlayerActivity activity = Robolectric.buildActivity(LiveTvPlayerActivity.class, intent).setup().get();
        final PlayerController player = playerOf(activity);
        // Returns only after a content URL is set, so callers can read the player's configuration
        // straight away.
        Waits.until(() -> player.getPlayerConfig() != null && player.getPlayerConfig().contentUrl != null);
        return activity;
    }

    private static PlayerController playerOf(LiveTvPlayerActivity activity) {
        return ((PlayerView) activity.findViewById(R.id.player_view)).getPlayerController();
    }
}
