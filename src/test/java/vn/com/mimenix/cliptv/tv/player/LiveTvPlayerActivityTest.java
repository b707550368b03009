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

import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;
import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.model.Card;
import vn.com.mimenix.cliptv.model.Type;
import vn.com.mimenix.projectbase.Waits;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = LiveTvPlayerActivityTest.App.class)
public class LiveTvPlayerActivityTest {

    /** The app as it starts, given the native library folder a test run lacks (Fresco's loader reads it). */
    public static class App extends ClipApplication {
        @Override
        public void onCreate() {
            getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
            super.onCreate();
        }
    }

    @Test
    public void aChannelCardOpensTheChannelsLiveStreamWithTheLiveSettings() throws Exception {
        StubServer.shared();
        Map<String, String> login = new HashMap<>();
        login.put("phone", "84900000001");
        login.put("device_id", "test-device");
        login.put("platform", "smart_phone");
        login.put("type", "auto");
        ClipApplication.account = ClipApplication.getEndPoints().doLogin(login).toBlocking().first().getData();

        Application app = RuntimeEnvironment.getApplication();
        // A device with Play services, which the player's cast wiring asks for.
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        playServices.versionCode = 1;
        shadowOf(app.getPackageManager()).installPackage(playServices);

        Card card = new Card();
        card.setId(1);
        card.setDataType(Type.LIVE_CHANNEL);
        Intent intent = new Intent(app, LiveTvPlayerActivity.class).putExtra("BUNDER_CARD", card);
        LiveTvPlayerActivity activity = Robolectric.buildActivity(LiveTvPlayerActivity.class, intent).setup().get();

        final PlayerController player = ((PlayerView) activity.findViewById(R.id.player_view)).getPlayerController();
        Waits.until(() -> player.getPlayerConfig() != null && player.getPlayerConfig().contentUrl != null);
        assertTrue(player.getPlayerConfig().contentUrl, player.getPlayerConfig().contentUrl.contains("/manifests/live."));
        assertEquals(15000, player.getLiveConfiguration().liveEdgeLatencyMs);
        assertEquals(3000L, player.getBufferConfiguration().minPlaybackStartMs);
        assertEquals(5000000L, player.getAbrConfiguration().minDurationForQualityIncreaseUs);
    }
}
