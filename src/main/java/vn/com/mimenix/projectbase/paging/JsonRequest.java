/*
 * Wraps a Volley request whose body is parsed into a JsonResponse. The constructors fix the final
 * URL at once, because Volley's Request takes it at construction; for non-GET methods, getParams
 * later hands the same params to Volley as the body. parseNetworkResponse runs on Volley's network
 * thread. It saves the response headers, lifts the status, message, total and data fields, and may
 * turn an expired session into success. deliverResponse then hands the result to the listener, if
 * there is one.
 */
package vn.com.mimenix.projectbase.paging;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import vn.com.mimenix.projectbase.ApplicationBase;
import vn.com.mimenix.projectbase.R;
import vn.com.mimenix.projectbase.network.ApiRequest;
import vn.com.mimenix.projectbase.network.HeaderManager;
import vn.com.mimenix.projectbase.network.ResponseCodes;

/**
 * A Volley request to ApplicationBase.baseUrl + url whose answer becomes a {@link JsonResponse}:
 * status, error message, total and the payload (rawJson) are read under the names that
 * {@link #init} loads. GET sends the params in the query, the other methods as a form.
 */
public class JsonRequest extends Request<JsonResponse> {

    public static final String DEFAULT_TAG = "json_request";

    /**
     * These default to the names ApiRequest uses. init replaces all three for every request, so it
     * has to run before the first answer is parsed for the resource names to take effect.
     */
    private static String statusKey = ApiRequest.errorCodeKey;
    private static String messageKey = ApiRequest.errorMessageKey;
    private static String dataKey = ApiRequest.dataKey;

    private final String url;
    private final LinkedHashMap<String, String> params;
    private Response.Listener<JsonResponse> listener;
    private LinkedHashMap<String, String> headers;

    public JsonRequest(int method, String url, LinkedHashMap<String, String> params, Response.ErrorListener errorListener) {
        // ApplicationBase.baseUrl is read here, at construction, so changing it later doesn't move
        // a request that has already been built.
        super(method, fullUrl(method, url, params), errorListener);
        this.url = url;
        this.params = params;
    }

    public JsonRequest(int method, String url, String tag, LinkedHashMap<String, String> params, boolean shouldCache,
                       Response.Listener<JsonResponse> listener, Response.ErrorListener errorListener) {
        this(method, url, params, errorListener);
        this.listener = listener;
        setTag(tag);
        setShouldCache(shouldCache);
    }

    /** Loads the field names of the answers from resources. */
    public static void init(Context context) {
        statusKey = context.getString(R.string.field_error_code);
        messageKey = context.getString(R.string.field_error_message);
        dataKey = context.getString(R.string.field_data);
    }

    private static String fullUrl(int method, String url, Map<String, String> params) {
        return method == Method.GET ? ApiRequest.buildUrl(url, params) : ApplicationBase.baseUrl + url;
    }

    public JsonRequest setListener(Response.Listener<JsonResponse> listener) {
        this.listener = listener;
        return this;
    }

    public JsonRequest setHeaders(LinkedHashMap<String, String> headers) {
        this.headers = headers;
        return this;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Builds a new map on each call: this request's own headers go in first, then
        // HeaderManager adds its shared ones.
        Map<String, String> all = new HashMap<>();
        if (headers != null)
            all.putAll(headers);
        HeaderManager.getInstance().addHeaders(all);
        return all;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected Response<JsonResponse> parseNetworkResponse(NetworkResponse response) {
        // Saved before any parsing, so the shared headers are updated even when the body then
        // fails to parse.
        HeaderManager.getInstance().saveHeaders(response.headers);
        try {
            // The charset comes from Content-Type, or UTF-8 when it names none. A body that isn't
            // a JSON object throws JSONException and reaches the error listener as a ParseError.
            JsonResponse result = new JsonResponse(new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8")));
            result.status = result.optInt(statusKey, ResponseCodes.unknownCode);
            result.errorMessage = result.optString(messageKey, null);
            result.totalCount = result.optInt("total", 0);
            Object data = result.opt(dataKey);
            // An absent or JSON-null data field gives null; otherwise rawJson holds the field's
            // text, e.g. a data field holding {"id":5} gives rawJson {"id":5}.
            result.rawJson = data == null || data == JSONObject.NULL ? null : data.toString();
            // an expired session goes to the application first, as with ApiRequest
            if (result.status == ResponseCodes.sessionExpiredCode && ApplicationBase.getInstance() != null
                    && ApplicationBase.getInstance().onCustomEvent(url, params)) {
                // When the application's onCustomEvent handles the expired session for this url
                // and params and returns true, the listener sees success instead.
                result.status = ResponseCodes.successCode;
            }
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JsonResponse response) {
        // The four-argument constructor sets no listener, so without setListener the parsed answer
        // is dropped.
        if (listener != null)
            listener.onResponse(response);
    }
}
