/*
 * Asks the getVegaIdUrl host's getcountry path for the caller's country, passing an access token
 * such as the one AccessTokenRequest's answer carries. The setters chain. The token and listeners
 * they leave are read only when execute builds the GET and adds it to a queue that every instance
 * of this class shares.
 */
package vn.com.mimenix.clipvn.account;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import vn.com.mimenix.clipvn.util.UrlAndNetworkUtils;

/** Looks up the caller's country ({"data": {"country_code": ...}}) with an app access token. */
public class ForeignCountryRequest {

    private static RequestQueue requestQueue;

    private final Context context;
    private String accessToken;
    private Response.Listener listener;
    private Response.ErrorListener errorListener;

    public ForeignCountryRequest(Context context) {
        this.context = context;
    }

    public ForeignCountryRequest setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    public ForeignCountryRequest setListener(Response.Listener listener) {
        this.listener = listener;
        return this;
    }

    public ForeignCountryRequest setErrorListener(Response.ErrorListener errorListener) {
        this.errorListener = errorListener;
        return this;
    }

    @SuppressWarnings("unchecked")
    public void execute() {
        // The token is appended as it stands, so a token that was never set reaches the server as
        // the text null.
        String url = UrlAndNetworkUtils.getVegaIdUrl() + "getcountry?access_token=" + accessToken;
        getRequestQueue(context).add(new StringRequest(Request.Method.GET, url, listener, errorListener));
    }

    /**
     * Built lazily from the application context and under the class lock, so only one queue exists
     * however many of these requests run.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }
}
