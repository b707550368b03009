/*
 * Drives the SDK's phone-and-code login through SDKHomeActivity under Robolectric, with StubServer
 * answering the requests and OtpApi reporting the code issued to each phone number. setUp gives
 * the device an android id and a network type name, then registers an AccountCallback under
 * "passing callback" that appends every (code, message, account) call to results. Each screen test
 * reaches the code step through openOtpScreen, enters a code with enter, and polls with waitFor,
 * which idles the main looper between checks because the requests finish on other threads. Each
 * test uses its own phone number.
 */
package vn.com.mimenix.cliptvsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.OtpApi;
import stubserver.StubServer;
import vn.com.mimenix.cliptvsdk.activity.SDKHomeActivity;
import vn.com.mimenix.cliptvsdk.callback.AccountCallback;
import vn.com.mimenix.cliptvsdk.callback.StatusCallback;
import vn.com.mimenix.cliptvsdk.e.ServiceRegistry;
import vn.com.mimenix.cliptvsdk.helper.PhoneLoginHelper;
import vn.com.mimenix.cliptvsdk.model.SDKAccountObject;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OtpLoginTest {

    private StubServer server;
    /**
     * One Object[] per callback call, in arrival order: index 0 the int code, 1 the message, 2 the
     * SDKAccountObject or null.
     */
    private final List<Object[]> results = new ArrayList<>();

    @Before
    public void setUp() {
        // shared() hands back one server for the whole run, so its received list holds requests
        // from earlier tests too; resendSendsANewCode therefore compares against a count taken
        // inside the test.
        server = StubServer.shared();
        // what a device has and Robolectric leaves empty: an android id, a named active network
        Context context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "4f1c2a9b7d3e5061");
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Writes the private type name field of Robolectric's default active network so that it
        // reads as WIFI.
        ReflectionHelpers.setField(connectivity.getActiveNetworkInfo(), "mTypeName", "WIFI");
        // results is filled only through this callback, so a login that never calls it leaves
        // results empty and waitFor fails with "timed out".
        ServiceRegistry.getInstance().put("passing callback", new AccountCallback() {
            @Override
            public void onResult(int code, String message, SDKAccountObject account) {
                results.add(new Object[]{code, message, account});
            }
        });
    }

    @Test
    public void logsInWithPhoneAndCode() throws Exception {
        SDKHomeActivity activity = openOtpScreen("0911000001");

        enter(activity, R.id.et_otp, OtpApi.codeSentTo("0911000001"));
        waitFor(() -> !results.isEmpty());

        // Code 0 marks success here, in contrast to the -3 a refused code yields below.
        assertEquals(0, results.get(0)[0]);
        SDKAccountObject account = (SDKAccountObject) results.get(0)[2];
        assertEquals("0911000001", account.phone);
        // The returned account's access token must equal the one saved in the "refresh token"
        // preferences file under "access token".
        assertEquals(account.mAccessToken, activity.getSharedPreferences("refresh token", Context.MODE_PRIVATE)
                .getString("access token", null));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        SDKHomeActivity activity = openOtpScreen("0911000002");
        String code = OtpApi.codeSentTo("0911000002");

        // Changes only the first digit so the code can never equal the real one: "482913" becomes
        // "982913", and "912345", which already starts with 9, becomes "112345".
        enter(activity, R.id.et_otp, code.charAt(0) == '9' ? "1" + code.substring(1) : "9" + code.substring(1));
        waitFor(() -> !results.isEmpty());

        // the caller hears the server's refusal, and the user reads it
        assertEquals(-3, results.get(0)[0]);
        assertEquals("Mã xác thực không đúng", results.get(0)[1]);
        assertEquals("Mã xác thực không đúng", ShadowToast.getTextOfLatestToast());
        assertNull(results.get(0)[2]);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void resendSendsANewCode() throws Exception {
        SDKHomeActivity activity = openOtpScreen("0911000003");
        // Counted before the tap, so waiting for sent + 1 confirms exactly one new authenticate
        // request from the resend.
        int sent = requests("/otp/authenticate");

        screen(activity).findViewById(R.id.btn_resendotp).performClick();
        waitFor(() -> requests("/otp/authenticate") == sent + 1);
        // Lets the main thread handle the resend's reply before the new code is typed.
        shadowOf(Looper.getMainLooper()).idle();
        // The code is read only after the resend's request has arrived, so the test checks that
        // the code issued by the resend is accepted.
        enter(activity, R.id.et_otp, OtpApi.codeSentTo("0911000003"));
        waitFor(() -> !results.isEmpty());

        assertEquals(0, results.get(0)[0]);
        assertNotNull(results.get(0)[2]);
    }

    @Test
    public void requestOtpLoginSendsACodeForTheApp() throws Exception {
        final List<Integer> codes = new ArrayList<>();
        // Calls the helper directly with the application context, with no screen involved; only
        // the status code is kept.
        PhoneLoginHelper.requestOtpLogin(RuntimeEnvironment.getApplication(), "0911000004", new StatusCallback() {
            @Override
            public void onResult(int code, String message) {
                codes.add(code);
            }
        });
        waitFor(() -> !codes.isEmpty());

        assertEquals(Integer.valueOf(0), codes.get(0));
        // OtpApi must hold a code for this number, which shows the request reached the server.
        assertNotNull(OtpApi.codeSentTo("0911000004"));
    }

    /** Starts the SDK's login screen as another program would, and gets past the phone step. */
    private SDKHomeActivity openOtpScreen(String phone) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SDKHomeActivity.class)
                .putExtra("show screen", "login screen");
        // setup() takes the activity through create, start and resume, so its first screen is
        // showing when enter runs.
        SDKHomeActivity activity = Robolectric.buildActivity(SDKHomeActivity.class, intent).setup().get();
        enter(activity, R.id.et_register_phone, phone);
        // The code field exists only once the next fragment is on top, so its appearance marks the
        // end of the phone step.
        waitFor(() -> screen(activity).findViewById(R.id.et_otp) != null);
        return activity;
    }

    /** The view of the fragment on top. */
    private static View screen(SDKHomeActivity activity) {
        // Looks up whichever fragment currently fills the activity's container; callers call this
        // again after each step instead of keeping the view, because fragments get replaced.
        return activity.getSupportFragmentManager().findFragmentById(activity.getContainerId()).getView();
    }

    private static void enter(SDKHomeActivity activity, int field, String text) {
        ((EditText) screen(activity).findViewById(field)).setText(text);
        // The phone step and the code step both submit through a button with the id btn_continue.
        screen(activity).findViewById(R.id.btn_continue).performClick();
    }

    private int requests(String path) {
        // Holds the server's lock while walking received, which gains entries from other threads
        // as requests arrive.
        synchronized (server) {
            int n = 0;
            for (StubServer.Request request : server.received)
                if (request.path.equals(path))
                    n++;
            return n;
        }
    }

    /** Runs the main looper until the condition holds (the requests run on other threads). */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Gives up after 10 seconds; each round re-checks, fails if time is up, idles the main
        // looper so posted callbacks run, then sleeps 10 ms. A condition that already holds
        // returns at once without idling.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
