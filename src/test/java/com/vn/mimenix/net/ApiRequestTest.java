/*
 * Checks ApiRequest.Builder with Retrofit calls answered by StubServer. A successful call reports
 * start then finish, on the main thread and with the parsed JSON. An HTTP error reports start then
 * error with the HttpException. A call tied to a finished activity reports only start. Each test
 * waits until the returned Subscription is unsubscribed and then reads what the Heard callback
 * recorded.
 */
package com.vn.mimenix.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import retrofit2.HttpException;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import rx.Observable;
import rx.Subscription;
import stubserver.StubServer;
import vn.com.mimenix.projectbase.Waits;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ApiRequestTest {

    /**
     * A form-encoded POST to login and a GET to a path the server answers with 404, as the error
     * test expects.
     */
    interface Api {
        @FormUrlEncoded
        @POST("login")
        Observable<JsonObject> login(@Field("user") String user);

        @GET("nowhere")
        Observable<JsonObject> nowhere();
    }

    /**
     * Records each callback's name in order, keeps the last result and error, and tracks whether
     * onFinish ran on the main looper.
     */
    static class Heard implements ApiRequest.ApiCallback<JsonObject> {
        final List<String> calls = new ArrayList<>();
        JsonObject result;
        Throwable error;
        boolean onMainThread = true;

        @Override
        public void onStart() {
            calls.add("start");
        }

        @Override
        public void onFinish(JsonObject result) {
            calls.add("finish");
            this.result = result;
            // The &= keeps the flag false once any onFinish has run off the main thread.
            onMainThread &= Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onError(Throwable e) {
            calls.add("error");
            error = e;
        }
    }

    private Api api;

    /**
     * Calls StubServer.shared() once before any test, before client() reads the base URL from the
     * projectbase.base_url property.
     */
    @BeforeClass
    public static void server() {
        StubServer.shared();
    }

    @Before
    public void client() {
        api = new ClientFactory.ApiClientBuilder().baseUrl(System.getProperty("projectbase.base_url"))
                .logging(true).build().create(Api.class);
    }

    @Test
    public void runsTheCallAndDeliversTheAnswerOnTheMainThread() throws Exception {
        Heard heard = new Heard();
        Subscription running = new ApiRequest.Builder<JsonObject>().observable(api.login("lan")).callback(heard).execute();
        // The checks run only after the subscription reports itself unsubscribed, which the test
        // takes as the end of the call.
        Waits.until(running::isUnsubscribed);

        assertEquals("[start, finish]", heard.calls.toString());
        assertTrue(heard.onMainThread);
        assertEquals(0, heard.result.get("error").getAsInt());
        assertEquals("lan", heard.result.getAsJsonObject("data").get("user").getAsString());
    }

    @Test
    public void anHttpErrorGoesToOnError() throws Exception {
        Heard heard = new Heard();
        Subscription running = new ApiRequest.Builder<JsonObject>().observable(api.nowhere()).callback(heard).execute();
        Waits.until(running::isUnsubscribed);

        assertEquals("[start, error]", heard.calls.toString());
        // The cast holds only while ApiRequest passes Retrofit's HttpException through unchanged.
        assertEquals(404, ((HttpException) heard.error).code());
    }

    @Test
    public void aFinishedScreenGetsNoAnswer() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).create().get();
        screen.finish();
        Heard heard = new Heard();
        Subscription running = new ApiRequest.Builder<JsonObject>().observable(api.login("lan")).callback(heard)
                .context(screen).execute();
        Waits.until(running::isUnsubscribed);

        // Only start is recorded: with the activity finished, neither finish nor error is
        // delivered.
        assertEquals("[start]", heard.calls.toString());
    }
}
