/*
 * Sends a Widevine key request through DrmTodayLicenseCallback and checks both sides of the
 * exchange. A RequestModifier records the final URI the callback sends to, and the callback must
 * fail with DrmRequestException code 4. The request the StubServer received is then looked up to
 * check its dt-custom-data header and its body.
 */
package com.branovex.android.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.util.Base64;

import com.branovex.android.drm.DrmRequestException;
import com.branovex.android.drm.DrmScheme;
import com.branovex.android.drm.DrmTodayConfiguration;
import com.branovex.android.network.RequestInfo;
import com.branovex.android.network.RequestModifier;
import com.google.android.exoplayer2.drm.ExoMediaDrm;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DrmLicenseRequestTest {

    /** The app's DRMtoday host is pointed at the stand-in, whose licence proxy refuses. */
    @Test
    public void widevineLicenceRequestIsRefused() throws Exception {
        StubServer server = StubServer.shared();
        DrmTodayConfiguration config = new DrmTodayConfiguration.Builder("https://lic.drmtoday.com",
                "user-7", "session-3", "MERCHANT_ID", "asset-42", DrmScheme.Widevine).build();
        // A one-element array so the anonymous modifier can write the URI out; the modifier
        // returns the RequestInfo unchanged, so the request goes out as built.
        final String[] sentUrl = new String[1];
        RequestModifier modifier = new RequestModifier() {
            @Override
            public RequestInfo modify(RequestInfo info) {
                sentUrl[0] = info.getUri().toString();
                return info;
            }
        };
        DrmTodayLicenseCallback callback = new DrmTodayLicenseCallback(config, Collections.singletonList(modifier), null);
        try {
            callback.executeKeyRequest(null, new ExoMediaDrm.KeyRequest(new byte[]{1, 2, 3}, ""));
            fail("the licence was granted");
        } catch (DrmRequestException e) {
            assertEquals(4, e.code);
        }
        // The request goes to the StubServer, not to the host given to the builder, on the
        // Widevine proxy path.
        assertEquals(server.url() + "/player/drmtoday/license-proxy-widevine/cenc/", sentUrl[0]);
        StubServer.Request request = null;
        // Reads the received list under the server's lock; when several requests match, the loop
        // keeps the last one.
        synchronized (server) {
            for (StubServer.Request r : server.received) {
                if (r.path.startsWith("/player/drmtoday")) {
                    request = r;
                }
            }
        }
        assertNotNull(request);
        // The header is Base64 of a JSON object carrying the builder's user id and merchant; the
        // body must be the key request's bytes unchanged.
        JSONObject customData = new JSONObject(new String(Base64.decode(request.header("dt-custom-data"), Base64.DEFAULT)));
        assertEquals("user-7", customData.getString("userId"));
        assertEquals("MERCHANT_ID", customData.getString("merchant"));
        assertTrue(java.util.Arrays.equals(new byte[]{1, 2, 3}, request.body));
    }
}
