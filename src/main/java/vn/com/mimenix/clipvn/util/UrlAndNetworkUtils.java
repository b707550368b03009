/*
 * Network and environment helpers. checkForeignCountry chains two asynchronous requests, a token
 * request and then a country lookup using that token, and stores the result in
 * AppState.foreignCountry. The four URL getters share one selection order: a System property
 * overrides everything; otherwise the sandbox or production string resource is chosen by
 * AppState's sandbox override when one is set, or by the is_sandbox resource. They return an empty
 * string before AppState has a context.
 */
package vn.com.mimenix.clipvn.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import vn.com.mimenix.clipvn.AppState;
import vn.com.mimenix.clipvn.R;
import vn.com.mimenix.clipvn.account.AccessTokenRequest;
import vn.com.mimenix.clipvn.account.ForeignCountryRequest;
import vn.com.mimenix.clipvn.object.OnTimeListener;

public class UrlAndNetworkUtils {
    public static void checkForeignCountry(final Context context) {
        // Both requests run asynchronously, so the method returns before foreignCountry is set.
        // Readers see the previous value until the second response arrives.
        new AccessTokenRequest(context).setListener(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    if (jsonObject != null) {
                        // A response without access_token throws JSONException, which is caught
                        // below, so the country request is never sent.
                        final String access_token = jsonObject.getString("access_token");
                        Log.e("access_token_vie", access_token.isEmpty() ? "empty" : "received");
                        new ForeignCountryRequest(context)
                                .setAccessToken(access_token)
                                .setListener(new Response.Listener() {
                                    @Override
                                    public void onResponse(Object response) {
                                        Log.e("check foreign", response.toString());
                                        try {
                                            // Expects the country code under a "data" object. A
                                            // missing object or field ends in the JSONException
                                            // handler and leaves foreignCountry unchanged.
                                            JSONObject dataObject = new JSONObject(response.toString()).getJSONObject("data");
                                            String countryCode = dataObject.getString("country_code");
                                            // Only a missing or empty code, or exactly "VN",
                                            // counts as domestic. For example, "US" sets the flag
                                            // to true, and so does lower-case "vn", because equals
                                            // is case-sensitive.
                                            if (countryCode == null || countryCode.isEmpty() || countryCode.equals("VN")) {
                                                AppState.getInstance().foreignCountry = false;
                                                Log.e("check", "Hòa mình với sông quê");
                                            } else {
                                                AppState.getInstance().foreignCountry = true;
                                                Log.e("check", "Di ngoai ra nước");
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                })
                                .setErrorListener(new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        // A failed country lookup is only logged, so
                                        // foreignCountry keeps its earlier value.
                                        Log.e("check foreign error", error.toString());
                                    }
                                })
                                .execute();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // If the token request fails, the country request is never made.
                        Log.e("check foreign error", error.toString());
                    }
                })
                .execute();
    }

    public static void notifyTimeListener(Context context, OnTimeListener onTimeListener) {
        long timeCurrent = CryptoUtil.getCurrentTime();
        // Calls the listener synchronously on the caller's thread, passing the time from
        // CryptoUtil.getCurrentTime as a decimal string.
        onTimeListener.onResult(String.valueOf(timeCurrent));
    }

    public static String getZenIdUrl() {
        Context context = AppState.getInstance().appContext;

        // Returns an empty string when PrefsStore.initialize has not yet set AppState's context.
        if (context == null) return "";

        boolean isSandboxEnv = false;

        // A runtime override in AppState takes precedence over the is_sandbox resource flag.
        if (AppState.getInstance().sandboxOverridden) {
            isSandboxEnv = AppState.getInstance().sandboxEnabled;
        } else {
            isSandboxEnv = context.getResources().getBoolean(R.bool.is_sandbox);
        }

        Log.e("VEGA", "IS_SANDBOX: " + isSandboxEnv + "URL ZEN: " + context.getString(isSandboxEnv ? R.string.sanbox_url_zenid : R.string.base_url_zenid));
        // The System property wins when it is set. The line logged above always shows the resource
        // URL, even when the property overrides it.
        return System.getProperty("clipvn.zenid.url", context.getString(isSandboxEnv ? R.string.sanbox_url_zenid : R.string.base_url_zenid));
    }

    public static String getBillingZenUrl() {
        Context context = AppState.getInstance().appContext;

        if (context == null) return "";

        boolean isSandboxEnv = false;

        if (AppState.getInstance().sandboxOverridden) {
            isSandboxEnv = AppState.getInstance().sandboxEnabled;
        } else {
            isSandboxEnv = context.getResources().getBoolean(R.bool.is_sandbox);
        }

        Log.e("VEGA", "IS_SANDBOX: " + isSandboxEnv + "URL BILLING ZEN: " + context.getString(isSandboxEnv ? R.string.sanbox_url_billing_zenid : R.string.base_url_billing_zenid));
        // Same selection as the other URL getters, with the billing property key and the billing
        // resource pair.
        return System.getProperty("clipvn.billing.zenid.url", context.getString(isSandboxEnv ? R.string.sanbox_url_billing_zenid : R.string.base_url_billing_zenid));
    }

    public static String getVegaIdUrl() {
        Context context = AppState.getInstance().appContext;

        if (context == null) {
            Log.e("Error set url", "Context Null");
            return "";
        }

        boolean isSandboxEnv = false;

        // Unlike the other getters, a failure while reading the flag is caught here, and the URL
        // then falls back to the production string.
        try {
            if (AppState.getInstance().sandboxOverridden) {
                isSandboxEnv = AppState.getInstance().sandboxEnabled;
            } else {
                isSandboxEnv = context.getResources().getBoolean(R.bool.is_sandbox);
            }
        }catch (Exception e){
            e.printStackTrace();

        }

        Log.e("VEGA", "IS_SANDBOX: " + isSandboxEnv + "URL ID: " + context.getString(isSandboxEnv ? R.string.sanbox_url_vegaid : R.string.base_url_vegaid));
        // The chosen string comes from the sandbox or base vegaid resources, and the
        // clipvn.vegaid.url property overrides it.
        return System.getProperty("clipvn.vegaid.url", context.getString(isSandboxEnv ? R.string.sanbox_url_vegaid : R.string.base_url_vegaid));
    }

    public static String getBillingVegaIdUrl() {
        Context context = AppState.getInstance().appContext;

        if (context == null) return "";

        boolean isSandboxEnv = false;

        if (AppState.getInstance().sandboxOverridden) {
            isSandboxEnv = AppState.getInstance().sandboxEnabled;
        } else {
            isSandboxEnv = context.getResources().getBoolean(R.bool.is_sandbox);
        }

        Log.e("VEGA", "IS_SANDBOX: " + isSandboxEnv + "URL BILLING ID: " + context.getString(isSandboxEnv ? R.string.sanbox_url_billing_vegaid : R.string.base_url_billing));
        // In production the base_url_billing resource is used, paired with
        // sanbox_url_billing_vegaid for the sandbox.
        return System.getProperty("clipvn.billing.url", context.getString(isSandboxEnv ? R.string.sanbox_url_billing_vegaid : R.string.base_url_billing));
    }

    public static void hideKeyboard(Activity activity) {
        // A null or finishing activity is skipped, so callers need not check for either.
        if (activity == null || activity.isFinishing()) return;

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            // Uses the decor view's window token, so the keyboard closes whichever view has focus.
            // A flags value of 0 means no extra hide conditions.
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
