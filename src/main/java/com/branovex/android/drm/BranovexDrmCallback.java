/*
 * Implements ExoPlayer's MediaDrmCallback by sending provisioning and license requests through
 * HttpClient, shaped by the DRM scheme in a DrmConfiguration. Each request builds a URL, body and
 * headers and passes a RequestInfo through the request interceptors in list order. It then
 * executes the call and passes a ResponseInfo through the response interceptors, returning the
 * last body. License requests also get scheme-specific and configured headers, and for Widevine an
 * untouched response is read as JSON whose "license" field is Base64-decoded.
 */
package com.branovex.android.drm;

import android.annotation.TargetApi;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.branovex.utils.Logger;
import com.branovex.android.network.RequestInfo;
import com.branovex.android.network.RequestModifier;
import com.branovex.android.network.ResponseInfo;
import com.branovex.android.network.ResponseInterceptor;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.MediaDrmCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(18)
public class BranovexDrmCallback implements MediaDrmCallback {

    private final DrmConfiguration configuration;

    private final List<RequestModifier> requestInterceptors;
    private final List<ResponseInterceptor> responseInterceptors;

    public BranovexDrmCallback(DrmConfiguration configuration, final List<RequestModifier> requestInterceptors, List<ResponseInterceptor> responseInterceptors) {
        this.configuration = configuration;
        this.requestInterceptors = requestInterceptors;
        this.responseInterceptors = responseInterceptors;
    }

    @Override
    public byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request) throws Exception {
        String url = request.getDefaultUrl();

        // Widevine provisioning data goes into the query string instead of the body; it is
        // appended with "&" to the default URL as is, so the body below becomes null.
        if (configuration.drm == DrmScheme.Widevine) {
            url += "&signedRequest=" + new String(request.getData());
        }

        byte[] body = configuration.drm == DrmScheme.Widevine ? null : request.getData();
        Map<String, String> headers = null;

        // Each interceptor gets the previous one's output and may return a new RequestInfo, so
        // body, headers and URL are read back from the last one; with no interceptor list the
        // headers stay null.
        if (requestInterceptors != null) {
            RequestInfo info = new RequestInfo(3, Uri.parse(url), null, body);
            for (RequestModifier interceptor : requestInterceptors) {
                info = interceptor.modify(info);
            }
            body = info.getBody();
            headers = info.headers;
            url = info.getUri().toString();
        }

        // Handed to HttpClient.execute and then given to the response interceptors as the response
        // headers.
        final HashMap<String, List<String>> responseHeaders = new HashMap<>();
        final byte[] response = HttpClient.execute(url, body, headers, responseHeaders);

        // With no interceptor list the raw HTTP body is returned unchanged.
        byte[] result;
        if (responseInterceptors != null) {
            ResponseInfo info = new ResponseInfo(3, Uri.parse(url), responseHeaders, response);
            for (final ResponseInterceptor interceptor: responseInterceptors) {
                info = interceptor.intercept(info);
            }
            result = info.getBody();
        } else {
            result = response;
        }

        return result;
    }

    @Override
    public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) throws Exception {
        String url = request.getDefaultUrl();

        // Falls back to configuration.licenseUrl when the request carries a null or empty URL.
        if (TextUtils.isEmpty(url)) {
            url = configuration.licenseUrl;
        }

        Logger.debug("DrmCallback", "Executing DRM request to : " + url);

        // Scheme headers go in first, so a configured header with the same key replaces them; for
        // example a configured "Content-Type" overrides "application/octet-stream".
        Map<String, String> headers = new HashMap<>();
        if (configuration.drm == DrmScheme.Playready) {
            headers.put("Content-Type", "text/xml");
            headers.put("SOAPAction", "http://schemas.microsoft.com/DRM/2007/03/protocols/AcquireLicense");
        } else if (configuration.drm == DrmScheme.Widevine) {
            headers.put("Content-Type", "application/octet-stream");
        }

        if(configuration.headers != null) {
            Set<String> keys = configuration.headers.keySet();
            for(String k : keys) {
                Object v = configuration.headers.get(k);
                // Null configured values are skipped, and any other value is sent as its
                // toString() text.
                if(v != null) {
                    headers.put(k, v.toString());
                }
            }
        }

        // Kept as a Uri so interceptors can swap it, and the final one is used both for the call
        // and for the ResponseInfo.
        Uri uri = Uri.parse(url);
        byte[] body = request.getData();
        if (requestInterceptors != null) {
            RequestInfo info = new RequestInfo(4, uri, headers, body);
            for (RequestModifier interceptor : requestInterceptors) {
                info = interceptor.modify(info);
            }
            body = info.getBody();
            headers = info.headers;
            uri = info.getUri();

        }

        final HashMap<String, List<String>> responseHeaders = new HashMap<>();
        final byte[] response = HttpClient.execute(uri.toString(), body, headers, responseHeaders);

        byte[] result = null;
        if (responseInterceptors != null) {
            ResponseInfo info = new ResponseInfo(4, uri, responseHeaders, response);
            for (final ResponseInterceptor interceptor: responseInterceptors) {
                info = interceptor.intercept(info);
            }
            result = info.getBody();
        } else {
            result = response;
        }


        // This is a reference comparison: the JSON unwrap runs only when there are no response
        // interceptors or all of them returned the original array. An interceptor that produced
        // new bytes skips it.
        if (configuration.drm== DrmScheme.Widevine && result != null && result == response) {
            String responseStr = new String(result);
            try {
                final JSONObject jr = new JSONObject(responseStr);
                result = Base64.decode(jr.getString("license"), Base64.DEFAULT);
            } catch (JSONException e) {
                Logger.error("DrmCallback", "DRM response is not in JSON format!");
            }
        }

        return result;
    }
}
