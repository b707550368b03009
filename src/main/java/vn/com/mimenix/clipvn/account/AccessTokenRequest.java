/*
 * Fetches an app access token. execute builds a GET to the getVegaIdUrl host's
 * authorize/accesstoken path, adding the client key held in AppState, and adds it to a Volley
 * queue that every instance of this class shares. The listeners set through the chained setters
 * before execute receive either the raw answer text or the Volley error.
 */
package vn.com.mimenix.clipvn.account;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import vn.com.mimenix.clipvn.AppState;
import vn.com.mimenix.clipvn.util.UrlAndNetworkUtils;

/** Asks the account host for an app access token ({"access_token": ...}) by the app's client key. */
public class AccessTokenRequest {

    private final Context context;
    private Response.Listener listener;
    private Response.ErrorListener errorListener;

    /**
     * Created on first use and then kept for the life of the process; it is a different queue from
     * the one ForeignCountryRequest keeps.
     */
    private static RequestQueue requestQueue;

    /**
     * Synchronized so two first calls can't each build a queue. The application context keeps this
     * long-lived queue from holding on to an activity.
     */
    private static synchronized RequestQueue sharedQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    public AccessTokenRequest(Context context) {
        this.context = context;
    }

    public AccessTokenRequest setListener(Response.Listener listener) {
        this.listener = listener;
        return this;
    }

    public AccessTokenRequest setErrorListener(Response.ErrorListener errorListener) {
        this.errorListener = errorListener;
        return this;
    }

    @SuppressWarnings("unchecked")
    public void execute() {
        String url = UrlAndNetworkUtils.getVegaIdUrl() + "authorize/accesstoken?client_key=" + AppState.getInstance().clientKey;
        sharedQueue(context).add(new StringRequest(Request.Method.GET, url, listener, errorListener));
    }
}
