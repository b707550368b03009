/*
 * Both overloads wrap a callback in a Volley error listener that passes messageOf(error) to it; a
 * null callback drops the error.
 */
package vn.com.mimenix.projectbase.network.request;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import vn.com.mimenix.projectbase.paging.LoadCallback;
import vn.com.mimenix.projectbase.paging.PaymentCallback;

/**
 * Base of the request builders: turns a Volley error into the callback's onError.
 */
public class RequestBase {

    protected Response.ErrorListener createErrorListener(final PaymentCallback callback, final Context context) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null)
                    callback.onError(messageOf(error));
            }
        };
    }

    protected Response.ErrorListener createErrorListener(final LoadCallback callback, final Context context) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null)
                    callback.onError(messageOf(error));
            }
        };
    }

    /**
     * Falls back to the error's toString when getMessage is null, so onError always gets a
     * non-null string, at least the error's class name.
     */
    static String messageOf(VolleyError error) {
        return error.getMessage() != null ? error.getMessage() : String.valueOf(error);
    }
}
