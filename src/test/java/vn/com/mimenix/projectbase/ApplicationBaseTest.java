/*
 * Checks what ApplicationBase sets up at start, which Robolectric runs before the test because of
 * the @Config application. It checks the base URL from the projectbase.base_url system property
 * and an initialised ImageLoader. It also checks success code 0, session-expired code 401 and a
 * NetworkStatusReceiver registered for connectivity changes.
 */
package vn.com.mimenix.projectbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import stubserver.StubServer;
import vn.com.mimenix.projectbase.network.ResponseCodes;
import vn.com.mimenix.projectbase.receiver.NetworkStatusReceiver;

@RunWith(RobolectricTestRunner.class)
@Config(application = ApplicationBase.class)
public class ApplicationBaseTest {

    @BeforeClass
    public static void server() {
        StubServer.shared();
    }

    @Test
    public void startUpSetsBaseUrlImageLoaderCodesAndNetworkReceiver() {
        assertEquals(System.getProperty("projectbase.base_url"), ApplicationBase.baseUrl);
        assertTrue(ImageLoader.getInstance().isInited());
        assertEquals(0, ResponseCodes.successCode);
        assertEquals(401, ResponseCodes.sessionExpiredCode);
        boolean registered = false;
        // Walks every registered receiver. The |= keeps registered true once an entry is a
        // NetworkStatusReceiver whose filter has CONNECTIVITY_ACTION; a match needs both.
        for (ShadowApplication.Wrapper wrapper : org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers())
            registered |= wrapper.getBroadcastReceiver() instanceof NetworkStatusReceiver
                    && wrapper.getIntentFilter().hasAction(ConnectivityManager.CONNECTIVITY_ACTION);
        assertTrue(registered);
    }
}
