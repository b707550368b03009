/*
 * Robolectric tests of ApiRequestBuilder and JsonRequest against the StubServer, which also hold
 * the helpers (Item, ITEMS, Heard, send, login) that other tests reuse. send builds a request
 * whose JSON data ITEMS maps to Item, executes it with a Heard and blocks until Heard has recorded
 * two calls: the start and then a result or an error. The server keeps the session between sends,
 * so login followed by a fetch succeeds and a logout makes the next fetch answer 401. The last
 * test decodes a response body directly, with no server.
 */
package vn.com.mimenix.projectbase.paging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.volley.NetworkResponse;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;
import vn.com.mimenix.projectbase.ApplicationBase;
import vn.com.mimenix.projectbase.Waits;
import vn.com.mimenix.projectbase.model.ApiError;
import vn.com.mimenix.projectbase.model.ContentItem;
import vn.com.mimenix.projectbase.network.ApiRequest;
import vn.com.mimenix.projectbase.network.request.DialogCancelHandler;
import vn.com.mimenix.projectbase.network.request.FormParam;

@RunWith(RobolectricTestRunner.class)
@Config(application = ApplicationBase.class)
public class ApiRequestBuilderTest {

    /** The items of the stand-in server's list. */
    public static class Item extends ContentItem {
        /**
         * Read from the JSON of the answer; items/7 is expected to give id 7 and the inherited
         * title "Mục 7".
         */
        public int id;
    }

    /**
     * Maps every JSON object to Item whatever it holds; PagingAdapterTest passes the same config
     * as its type resolver.
     */
    public static final JsonParserConfig ITEMS = new JsonParserConfig() {
        @Override
        public Class getResponseClass(JSONObject json) {
            return Item.class;
        }
    };

    /** Records what a PaymentCallback hears. */
    public static class Heard extends PaymentCallback {
        /**
         * Each callback adds one word, so a test checks the whole order in one string such as
         * "[start, result true]".
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Set only by onResult; both stay null when only onError is heard.
         */
        ApiError item;
        JsonResponse response;

        @Override
        public void onStart() {
            calls.add("start");
        }

        @Override
        public void onError(String message) {
            // The message is dropped; an error after the start is still the second call and ends
            // send's wait.
            calls.add("error");
        }

        @Override
        public void onResult(boolean success, ApiError item, JsonResponse response) {
            calls.add("result " + success);
            this.item = item;
            this.response = response;
        }
    }

    @BeforeClass
    public static void server() {
        StubServer.shared();
    }

    /** POSTs (setTimeout(1)) form fields to the relative url and waits for the answer. */
    public static Heard send(String url, int method, FormParam... params) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final Heard heard = new Heard();
        // Caching is off so every send reaches the server; with no params, buildParams is given an
        // empty array.
        new ApiRequestBuilder(url, ITEMS, context, null).setShouldCache(false).setTimeout(method)
                .setParams(DialogCancelHandler.buildParams(params)).execute(heard);
        // Two calls means the start plus exactly one of result or error.
        Waits.until(() -> heard.calls.size() == 2);
        return heard;
    }

    public static void login() throws Exception {
        // Fails the calling test unless the login answered a successful result, so later sends in
        // that test run with its session.
        assertEquals("[start, result true]", send("login", 1, FormParam.of("user", "lan")).calls.toString());
    }

    @Test
    public void fetchesAnItemWithTheSessionOfTheLogin() throws Exception {
        login();
        Heard heard = send("items/7", 0);

        assertEquals("[start, result true]", heard.calls.toString());
        assertEquals(7, ((Item) heard.item).id);
        assertEquals("Mục 7", ((Item) heard.item).title);
    }

    @Test
    public void anErrorCodeIsAFailedResultWithTheServersStatus() throws Exception {
        login();
        // items/999 is expected to answer 404 from the server.
        Heard heard = send("items/999", 0);

        // A server error status is reported through onResult with success false, not through
        // onError.
        assertEquals("[start, result false]", heard.calls.toString());
        assertNull(heard.item);
        assertEquals(404, heard.response.status);
        // The server's status and message reach the caller in the JsonResponse while the item
        // stays null.
        assertEquals("no item 999", heard.response.errorMessage);
    }

    @Test
    public void anEndedSessionAnswersSessionExpired() throws Exception {
        login();
        // Ends the session the login above opened, so the fetch below is expected to answer 401.
        Heard logout = send("logout", 1);
        Heard heard = send("items/7", 0);

        // the logout's answer carries no data: a success with no item
        assertEquals("[start, result true]", logout.calls.toString());
        assertEquals(0, logout.response.status);
        assertNull(logout.item);

        assertFalse(heard.response.isSuccess());
        assertEquals(401, heard.response.status);
        // Only checks that a failed result was heard among the recorded calls, not their full
        // order.
        assertTrue(heard.calls.contains("result false"));
    }

    @Test
    public void anAnswerNamingNoCharsetIsReadAsUtf8() {
        // Same body and header as in ApiRequestTest, here parsed by JsonRequest; method 0 is
        // Volley's GET.
        String body = "{\"" + ApiRequest.errorCodeKey + "\":1,\"" + ApiRequest.errorMessageKey + "\":\"Mã OTP không đúng\"}";
        JsonResponse answer = new JsonRequest(0, "items/7", null, null).parseNetworkResponse(new NetworkResponse(200,
                body.getBytes(StandardCharsets.UTF_8), Collections.singletonMap("Content-Type", "application/json"), false)).result;

        assertEquals("Mã OTP không đúng", answer.errorMessage);
    }
}
