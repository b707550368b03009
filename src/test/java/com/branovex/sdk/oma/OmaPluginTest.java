/*
 * Checks that registering an OmaPlugin with PlayerSDK adds it to the plugin list and makes
 * HttpClient report the OMA DRM scheme as supported. It also checks that the plugin's renderer
 * provider accepts a video track under an OMA configuration and turns down both an audio track and
 * a video track with no configuration.
 */
package com.branovex.sdk.oma;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.branovex.android.PlayerSDK;
import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.drm.DrmScheme;
import com.branovex.android.drm.HttpClient;
import com.branovex.android.player.TrackRendererFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OmaPluginTest {

    /** Registered with PlayerSDK, the plugin makes OMA a supported scheme and renders the tracks an OMA configuration names. */
    @Test
    public void registeringMakesOmaSupportedAndOffersItsRenderers() {
        OmaPlugin plugin = new OmaPlugin(false);
        PlayerSDK.registerPlugin(plugin);

        assertTrue(PlayerSDK.getPlugins().contains(plugin));
        assertTrue(HttpClient.isSchemeSupported(DrmScheme.Oma));
        // Takes the first renderer plugin, so the test relies on this plugin being first in
        // PlayerSDK's list; a renderer plugin registered earlier in the same process would shift
        // the index.
        TrackRendererFactory.RendererProvider provider = PlayerSDK.getRendererPlugins().get(0).createFactory();
        DrmConfiguration oma = new DrmConfiguration("http://127.0.0.1/lic", DrmScheme.Oma, DrmScheme.Widevine, DrmScheme.Oma, null, null, false, false);
        assertTrue(provider.supportsTrackType(TrackRendererFactory.TrackType.Video, oma));
        assertFalse(provider.supportsTrackType(TrackRendererFactory.TrackType.Audio, oma));
        // With a null configuration the provider refuses video as well, so its support depends on
        // the OMA configuration and not on the track type alone.
        assertFalse(provider.supportsTrackType(TrackRendererFactory.TrackType.Video, null));
    }
}
