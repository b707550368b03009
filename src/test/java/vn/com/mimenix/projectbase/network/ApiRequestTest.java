/*
 * Robolectric tests of how ApiRequest handles an expired session and decodes an answer, run
 * against the StubServer. Before each test, noSession logs out and resets ApiRequest's static
 * timeout flag and hook, so every test starts with no session and a zero timeout count.
 * requestItems submits a GET for items/3 through DialogCancelHandler for a given NetworkClient and
 * blocks until the listener has stored the response.
 */
package vn.com.mimenix.projectbase.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;
import vn.com.mimenix.projectbase.ApplicationBase;
import vn.com.mimenix.projectbase.Waits;
import vn.com.mimenix.projectbase.network.request.DialogCancelHandler;
import vn.com.mimenix.projectbase.network.request.NetworkClient;
import vn.com.mimenix.projectbase.paging.ApiRequestBuilderTest;

@RunWith(RobolectricTestRunner.class)
@Config(application = ApplicationBase.class)
public class ApiRequestTest {

    /**
     * Slot 0 holds the response the listener stored; it must be set back to null before a second
     * request, or the wait in requestItems would end at once on the old answer.
     */
    private final ApiResponse[] answer = new ApiResponse[1];
    /**
     * Counts calls of the hook set in noSession; JUnit makes a new instance for each test, so it
     * starts at 0 every time.
     */
    private int timeouts;

    @BeforeClass
    public static void server() {
        StubServer.shared();
    }

    @Before
    public void noSession() throws Exception {
        ApiRequestBuilderTest.send("logout", 1);
        // Both are static, so they must be reset before each test: a flag left true by an earlier
        // test keeps the hook from running, as the second request in the first test shows.
        ApiRequest.sessionTimeoutHandled = false;
        ApiRequest.onSessionTimeout = () -> timeouts++;
    }

    private void requestItems(NetworkClient client) throws Exception {
        // The expected 401 arrives through the response listener, not here; any Volley error fails
        // the test.
        ApiRequest request = new ApiRequest(Request.Method.GET, "items/3", null, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                throw new AssertionError(error);
            }
        });
        request.setListener(response -> answer[0] = response);
        // With caching off the repeated request reaches the server again instead of reusing the
        // first answer.
        request.setShouldCache(false);
        DialogCancelHandler.getInstance().submit(request, RuntimeEnvironment.getApplication(), "items/3", client);
        Waits.until(() -> answer[0] != null);
    }

    @Test
    public void anExpiredSessionTellsTheScreenInFrontOnce() throws Exception {
        NetworkClient screen = new NetworkClient() {
        };
        requestItems(screen);

        assertEquals(401, answer[0].code);
        assertEquals("session expired", answer[0].errorMessage);
        assertEquals(1, timeouts);
        assertTrue(ApiRequest.sessionTimeoutHandled);

        // Cleared so the wait below ends only on the second answer.
        answer[0] = null;
        requestItems(screen);
        assertEquals(401, answer[0].code);
        // The second 401 is still delivered, but the hook is not called again while
        // sessionTimeoutHandled stays true.
        assertEquals(1, timeouts);
    }

    @Test
    public void aRequestSentForNoScreenReportsNoTimeout() throws Exception {
        requestItems(null);

        assertEquals(401, answer[0].code);
        // With a null NetworkClient the hook never runs, even though noSession cleared the flag.
        assertEquals(0, timeouts);
    }

    @Test
    public void anAnswerNamingNoCharsetIsReadAsUtf8() {
        // The message holds non-ASCII characters and the Content-Type names no charset, which
        // Volley's header parsing would read as ISO-8859-1; the test expects UTF-8 instead.
        String body = "{\"" + ApiRequest.errorCodeKey + "\":1,\"" + ApiRequest.errorMessageKey + "\":\"Mã OTP không đúng\"}";
        ApiResponse answer = new ApiRequest(Request.Method.GET, "items/3", null, null).parseNetworkResponse(new NetworkResponse(200,
                body.getBytes(StandardCharsets.UTF_8), Collections.singletonMap("Content-Type", "application/json"), false)).result;

        assertEquals("Mã OTP không đúng", answer.errorMessage);
    }
}
