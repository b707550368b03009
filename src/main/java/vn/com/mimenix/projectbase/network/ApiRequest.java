/*
 * Volley request that calls the app's base URL and turns the JSON reply into an ApiResponse with
 * code, message, total and the raw data field. HeaderManager saves each reply's headers and adds
 * them to outgoing requests. A session-expired code is first offered to the application hook; if
 * still expired and the request has a live session listener, session-bound pending requests are
 * queued again as copies and onSessionTimeout fires. Network errors also queue a copy for retry.
 */
package vn.com.mimenix.projectbase.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.OnSessionTimeout;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;

import vn.com.mimenix.projectbase.ApplicationBase;
import vn.com.mimenix.projectbase.R;
import vn.com.mimenix.projectbase.network.request.DialogCancelHandler;
import vn.com.mimenix.projectbase.network.request.NetworkClient;
import vn.com.mimenix.projectbase.network.request.SessionUrlRules;

public class ApiRequest extends Request<ApiResponse> {
	// JSON field names; initKeys loads most of them from resources
	public static String errorCodeKey = "error";
	public static String errorMessageKey = "error_message";
	public static String totalKey = "total";
	public static String dataKey = "data";

	/**
	 * Set by claimSessionTimeout so only the first expired reply fires the callback; it stays set
	 * until other code clears it.
	 */
	public static boolean sessionTimeoutHandled;

	/** The screen in front, told when the session has timed out. */
	public static OnSessionTimeout onSessionTimeout;

	private Response.Listener<ApiResponse> listener;

	private Map<String, String> params;
	private String url = "";
	/**
	 * Held weakly so a pending request does not keep its screen alive; once the screen is
	 * collected, isNeedListenTimeout returns false.
	 */
	private WeakReference<NetworkClient> timeoutListenerRef;
	private Response.ErrorListener errorListener;
	/**
	 * Passed to DefaultRetryPolicy: a 20000 ms initial timeout and one retry after the first
	 * attempt.
	 */
	private int timeoutMs = 20 * 1000;
	private int maxRetries = 1;
	private float backoffMultiplier = 1.0f;

	public ApiRequest(int method, String url, Map<String, String> params, Response.ErrorListener listener) {
		// Volley gets the full address with base URL and query string, while the bare sub-URL and
		// params are kept for copies, session checks and the body.
		super(method, buildUrl(url, params), listener);
		setUrl(url).setParams(params).setErrorListener(listener);
		applyRetryPolicy();
	}

	/**
	 * Copy used for re-queuing: same URL, listeners, tag and cache flag, but always GET and
	 * without a session listener, so a copy never reports a session time-out.
	 */
	public ApiRequest(ApiRequest another) {
		super(Request.Method.GET, ApiRequest.buildUrl(another.url, another.params), another.errorListener);
		this.listener = another.listener;
		this.url = another.url;
		this.dataKey = ApiRequest.dataKey;
		this.params = another.params;
		this.errorListener = another.errorListener;
		this.setTag(another.getTag());
		this.setShouldCache(another.shouldCache());
		this.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, maxRetries, backoffMultiplier));
	}
	
	/**
	 * Until this runs, parsing uses the default field names above.
	 */
	public static void initKeys(Context context) {
		errorCodeKey = context.getString(R.string.field_error_code);
		errorMessageKey = context.getString(R.string.field_error_message);
		dataKey = context.getString(R.string.field_data);
	}

	public ApiRequest setListener(Response.Listener<ApiResponse> listener) {
		this.listener = listener;
		return this;
	}

	public ApiRequest setErrorListener(Response.ErrorListener errorListener) {
		this.errorListener = errorListener;
		return this;
	}

	public ApiRequest setUrl(String url) {
		this.url = url;
		return this;
	}

	public ApiRequest setParams(Map<String, String> params) {
		this.params = params;
		return this;
	}

	private void applyRetryPolicy() {
		setRetryPolicy(new DefaultRetryPolicy(timeoutMs, maxRetries, backoffMultiplier));
	}
	
	/**
	 * Example: subUrl "users" with params {id=5, q=a b} gives baseUrl + "users?id=5&q=a+b" in the
	 * map's iteration order. Only values are encoded, and the trailing "&" is removed. Null or
	 * empty params give baseUrl + subUrl.
	 */
	public static String buildUrl(String subUrl, Map<String, String> params) {
		StringBuilder result = new StringBuilder();
		if(params != null && params.size() > 0) {
			result.append("?");
			for(String key : params.keySet()) {
				try {
					result.append(key + "=" + URLEncoder.encode(params.get(key), "UTF-8"));
					result.append("&");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			if(result.length() > 0) {
				result.deleteCharAt(result.length()-1);
			}
		}
		Log.e("url",ApplicationBase.baseUrl + subUrl + result.toString());

		return ApplicationBase.baseUrl + subUrl + result.toString();
	}

	/**
	 * A true result makes parseNetworkResponse treat an expired reply as success.
	 */
	protected boolean handleAuth(String url, Map<String, String> params) {
		ApplicationBase instance = ApplicationBase.getInstance();
		if(instance != null)
			return instance.onCustomEvent(url, params);

		return false;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected Response<ApiResponse> parseNetworkResponse(NetworkResponse response) {
		HeaderManager.getInstance().saveHeaders(response.headers);

		ApiResponse result;

		try {
			String rawJson = new String(
					response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));

			rawJson = rawJson.replaceAll("ï»¿", "");

			result = new ApiResponse(rawJson);
			result.code = result.getInt(errorCodeKey);

			result.errorMessage = result.getString(errorMessageKey);
			// If handleAuth succeeds, code and message are rewritten, so the time-out check below
			// is skipped.
			if(result.code == ResponseCodes.sessionExpiredCode) {
				if(handleAuth(url, params)) {
					result.code = ResponseCodes.successCode;
					result.errorMessage = "Success";
				}
			}

			// total may arrive as a string or a number: a non-empty string is parsed with
			// Integer.valueOf, otherwise the numeric value is read with 0 as default.
			String totalStr = JsonUtils.optString(result, "total", false, "");
			if (!TextUtils.isEmpty(totalStr)){
				result.total = Integer.valueOf(totalStr);
			}else{
				result.total = JsonUtils.optInt(result, "total", false, 0);
			}

			// Allow data field missing -> Allow empty response
			try {
				result.dataJson = result.getString(dataKey);
			} catch (JSONException e) {
			}

			// Fires only for a still-expired reply on a request with a live session listener, and
			// only for the first caller of claimSessionTimeout.
			if (result.code == ResponseCodes.sessionExpiredCode && isNeedListenTimeout()
					&& onSessionTimeout != null && claimSessionTimeout()) {

				// Each pending session-bound ApiRequest is re-added as a fresh copy before the
				// callback runs.
				for (Request req : DialogCancelHandler.getInstance().getRequests()) {
					if (req instanceof ApiRequest && SessionUrlRules.isSessionUrl(((ApiRequest)req).url)) {
						DialogCancelHandler.getInstance().addRequest(new ApiRequest((ApiRequest) req));
					}
				}
				onSessionTimeout.onSessionTimeout();
			}

		} catch (UnsupportedEncodingException encodingException) {
			return Response.error(new ParseError(encodingException));
		} catch (JsonSyntaxException syntaxException) {
			return Response.error(new ParseError(syntaxException));
		} catch (JSONException jsonException) {
			return Response.error(new ParseError(jsonException));
		}

		return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(ApiResponse response) {
		notifySuccess(response);
	}

	protected void notifySuccess(ApiResponse response) {
		// setListener must be called before delivery, since the constructor sets only the error
		// listener.
		listener.onResponse(response);
	}

	// Put here global error handler
	@Override
	protected VolleyError parseNetworkError(VolleyError volleyError) {
		VolleyError error;
		// The message carries the server body when there is one, else generic text, with the
		// sub-URL appended.
		if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
			error = new VolleyError(new String(volleyError.networkResponse.data) + " in " + url);
		} else {
			error = new VolleyError("Network error in " + url);
		}
		// Every network error also hands a GET copy of this request to DialogCancelHandler.
		DialogCancelHandler.getInstance().retryRequest(new ApiRequest(this));
		return error;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> headers = super.getHeaders();

		// Volley's default is an immutable empty map, so a writable HashMap replaces it before
		// saved headers are added.
		if (headers == null || headers.equals(Collections.<String, String>emptyMap())) {
			headers = new HashMap<String, String>();
		}
		HeaderManager.getInstance().addHeaders(headers);
		return headers;
	}

	/**
	 * Synchronized so that when responses are parsed at once, only one caller gets true.
	 */
	private static synchronized boolean claimSessionTimeout() {
		if (sessionTimeoutHandled) {
			return false;
		}
		sessionTimeoutHandled = true;
		return true;
	}

	/** Only a request sent for a screen (a session listener) reports a session time-out. */
	public boolean isNeedListenTimeout() {
		return timeoutListenerRef != null && timeoutListenerRef.get() != null;
	}

	public void setSessionListener(NetworkClient sessionListener) {
		if (sessionListener != null) {
			timeoutListenerRef = new WeakReference<>(sessionListener);
		}
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// Keeps the params map's iteration order for the body; null params give an empty map.
		final Map<String, String> map = new LinkedHashMap();

	    if (params != null) {
	    	for (final String key: params.keySet()) {
	    		map.put(key, params.get(key));
	    	}
	    }

	    return map;
	}

}
