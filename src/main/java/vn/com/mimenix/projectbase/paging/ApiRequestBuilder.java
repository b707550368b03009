package vn.com.mimenix.projectbase.paging;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

import vn.com.mimenix.projectbase.model.ApiError;
import vn.com.mimenix.projectbase.network.request.DialogCancelHandler;
import vn.com.mimenix.projectbase.network.request.NetworkClient;
import vn.com.mimenix.projectbase.network.request.RequestBase;

/**
 * Builds and submits api requests
 */
public class ApiRequestBuilder extends RequestBase {

    /* MEMBERS */
    public String url;
    public JsonParserConfig parserConfig;
    public JsonListParser listParser;
    public Context context;
    public NetworkClient callback;

    // url params
    public LinkedHashMap<String, String> params;
    public LinkedHashMap<String, String> headers;

    /**
     * The url that will override the logic to create a url
     */
    public String urlOverride;

    /**
     * The tag associated with the request so that we can cancel it later
     */
    public String tag = JsonRequest.DEFAULT_TAG;

    public boolean shouldCache = true;
    public int timeout = 0;

    public String cacheKey = "";

    /**
     * listParser, params and headers are not set here. executeList passes listParser to the
     * response, so set it first.
     */
    public ApiRequestBuilder(String url, JsonParserConfig parserConfig, Context context, NetworkClient callback) {
        this.url = url;
        this.parserConfig = parserConfig;
        this.context = context;
        this.callback = callback;
    }

    /**
     * set timeout
     *
     * @param timeout
     * @return this builder
     */
    public ApiRequestBuilder setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    /**
     * Set the request parameter
     *
     * @param params
     * @return this builder
     */
    public ApiRequestBuilder setParams(LinkedHashMap<String, String> params) {
        this.params = params;
        return this;
    }

    /**
     * Set whether the request should be cached
     *
     * @param shouldCache
     * @return this builder
     */
    public ApiRequestBuilder setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
        return this;
    }

    /**
     * Build the full api url with parameter to send to the server
     *
     * @param params the parameters in the form of a LinkedHashMap to maintain the order
     * @return the url with the parameter as a String
     */
    public static String buildUrl(final String url, final HashMap<String, String> params) {
        // append each key and its value to the url
        final StringBuilder full_url = new StringBuilder(url);
        if (params != null) {
            Set keys = params.keySet();
            for (Iterator i = keys.iterator(); i.hasNext(); ) {
                Object key = i.next();
                // Each key and value are appended directly with no separator, so they must carry
                // "?", "&" and "=" themselves. For example, "/list" with {"?page=": "2"} gives
                // "/list?page=2". A null value appends the text "null".
                full_url.append(key + params.get(key));
            }
        }
        return full_url.toString();
    }

    /**
     * Should override this method if you just want to modify something
     *
     * @return the url compiled from all sources
     */
    public String getUrl() {
        // A non-empty urlOverride wins and params are then ignored.
        return TextUtils.isEmpty(urlOverride) ? buildUrl(this.url, this.params) : urlOverride;
    }

    public String execute(final PaymentCallback paymentCallback) {
        // The request gets url and params directly. getUrl is used only for the URL passed to
        // submit and returned.
        JsonRequest request = new JsonRequest(timeout,
                url,
                params,
                createErrorListener(paymentCallback, context));


        // listener to handle response
        Response.Listener<JsonResponse> listener = new Response.Listener<JsonResponse>() {
            @Override
            public void onResponse(JsonResponse response) {
                handleResponse(response);
            }

            public void handleResponse(JsonResponse response) {
                if (paymentCallback != null) {
                    if (response.isSuccess()) {
                        try {
                            // A parse failure still reports success, but with a null item. An answer
                            // without data has no item to parse, as in executeList.
                            paymentCallback.onResult(true, TextUtils.isEmpty(response.rawJson) ? null : response.parseItemWith(parserConfig), response);
                        } catch (Exception e) {
                            paymentCallback.onResult(true, null, response);
                        }
                    } else {
                        paymentCallback.onResult(false, null, response);
                    }
                }
            }
        };
        request.setListener(listener);

        // set request headers
        request.setHeaders(headers);
        request.setShouldCache(shouldCache);

        // onStart fires before the request is submitted.
        if (paymentCallback != null) paymentCallback.onStart();
        String fullUrl = this.getUrl();
        DialogCancelHandler.getInstance().submit(request, context, fullUrl, callback);
        return fullUrl;
    }

    /**
     * Execute the request and parse the response as a list
     *
     * @param loadCallback
     * @return the url of the request
     */
    public String executeList(final LoadCallback loadCallback) {
        // listener to handle response
        Response.Listener<JsonResponse> listener = new Response.Listener<JsonResponse>() {
            @Override
            public void onResponse(JsonResponse response) {
                handleResponse(response);
            }

            public void handleResponse(JsonResponse response) {
                if (loadCallback != null) {
                    // parse list
                    ArrayList<ApiError> list = null;
                    if (response.isSuccess()) {
                        // some server does not send full-empty json string and throw exception
                        if (TextUtils.isEmpty(response.rawJson)) {
                            // A successful but empty body gives an empty list instead of being
                            // parsed.
                            list = new ArrayList<>();
                        } else { // normal flow
                            response.setParser(listParser);
                            list = response.parseListWith(parserConfig);
                        }
                    }

                    // list is null on failure.
                    loadCallback.onResult(response.isSuccess(), response.errorMessage, list, response);
                }
            }
        };

        // Unlike execute, the tag and listener go into the constructor here.
        JsonRequest request = new JsonRequest(timeout,
                url,
                tag,
                params,
                shouldCache,
                listener,
                createErrorListener(loadCallback, context));


        // start callback
        if (loadCallback != null) {
            loadCallback.onStart();
        }

        // set request headers
        request.setHeaders(headers);
        request.setShouldCache(shouldCache);

        // The returned URL includes params unless urlOverride is set.
        String fullUrl = this.getUrl();
        DialogCancelHandler.getInstance().submit(request, context, fullUrl, callback);
        return fullUrl;
    }
}
