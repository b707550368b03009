/*
 * Carries out the HTTP requests ExoPlayer's DRM layer needs: device provisioning against the URL
 * the request supplies, and license requests against a license proxy path derived from the
 * DrmTodayConfiguration. Both requests follow the same path: build a RequestInfo, pass it through
 * each request interceptor in list order, send it with HttpClient.execute, then pass a
 * ResponseInfo through each response interceptor and return its body. I/O failures are rethrown as
 * DrmRequestException with a method-specific code. The only state is the configuration and the two
 * interceptor lists, all fixed at construction.
 */
package com.branovex.android.player;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;

import com.branovex.android.drm.DrmRequestException;
import com.branovex.android.drm.DrmTodayConfiguration;
import com.branovex.android.drm.DrmTodayUtils;
import com.branovex.android.drm.HttpClient;
import com.branovex.android.network.RequestInfo;
import com.branovex.android.network.RequestModifier;
import com.branovex.android.network.ResponseInfo;
import com.branovex.android.network.ResponseInterceptor;
import com.branovex.utils.Logger;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.MediaDrmCallback;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * MediaDrm, which this callback serves, first appeared at API level 18, the JELLY_BEAN_MR2 level
 * named here.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
class DrmTodayCallback implements MediaDrmCallback {
    private final DrmTodayConfiguration drmConfiguration;
    /**
     * May be null, in which case requests go out unchanged; each modifier receives the RequestInfo
     * returned by the one before it.
     */
    private final List<RequestModifier> requestInterceptors;
    /**
     * May be null, in which case the raw response body is returned.
     */
    private final List<ResponseInterceptor> responseInterceptors;

    public DrmTodayCallback(DrmTodayConfiguration drmConfiguration, List<RequestModifier> requestInterceptors, List<ResponseInterceptor> responseInterceptors) {
        this.drmConfiguration = drmConfiguration;
        this.requestInterceptors = requestInterceptors;
        this.responseInterceptors = responseInterceptors;
    }


    @Override
    public byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request) throws Exception {
        try {
            byte[] body = request.getData();
            String url = request.getDefaultUrl();
            // Stays null unless interceptors run, because provisioning adds no headers of its own.
            Map<String, String> headers = null;
            if (requestInterceptors != null) {
                // Apply filters
                RequestInfo info = new RequestInfo(3, Uri.parse(url), null, body);
                // Chained: each modifier sees the previous modifier's output, so list order
                // decides which change wins.
                for (RequestModifier r : requestInterceptors) {
                    info = r.modify(info);
                }
                // Update data
                body = info.getBody();
                headers = info.headers;
                // The URL is re-read from the modified info, so an interceptor can redirect the
                // request.
                url = info.getUri().toString();
            }
            // Starts empty, is handed to HttpClient.execute, and is then passed on to the response
            // interceptors as the response headers.
            Map<String, List<String>> responseHeaders = new HashMap<>();
            byte[] result = HttpClient.execute(url, body, headers, responseHeaders);
            if (responseInterceptors != null) {
                // The type code is 3 here and 4 in executeKeyRequest, so interceptors receive a
                // different code for each kind of request.
                ResponseInfo info = new ResponseInfo(3, Uri.parse(url), responseHeaders, result);
                for (ResponseInterceptor r : responseInterceptors) {
                    info = r.intercept(info);
                }
                result = info.getBody();
            }
            return result;
        } catch (IOException e) {
            // Only IOException is wrapped, with code 5; any other exception leaves the method
            // unchanged.
            throw new DrmRequestException("Provisioning failed", 5, e);
        }
    }

    @Override
    public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) throws Exception {
        // Use the license proxy
        Uri.Builder uri = DrmTodayUtils.createUriBuilder(drmConfiguration);
        // The path is appended as already encoded to the base URI that DrmTodayUtils builds from
        // the configuration.
        uri.appendEncodedPath("license-proxy-headerauth/drmtoday/RightsManager.asmx");
        Uri licenseUri = uri.build();
        // Update the headers
        Map<String, String> headers = new HashMap<>();
        // Configuration headers are added before the interceptors run, so an interceptor can see,
        // replace or remove them.
        DrmTodayUtils.addHeaders(drmConfiguration, headers);
        byte[] body = request.getData();
        if (requestInterceptors != null) {
            // Apply filters
            RequestInfo info = new RequestInfo(4, licenseUri, headers, body);
            for (RequestModifier r : requestInterceptors) {
                info = r.modify(info);
            }
            // Update data
            body = info.getBody();
            headers = info.headers;
            // Logging and the request both use the URI as the interceptors left it.
            licenseUri = info.getUri();
        }

        Logger.info("PR-DRMTodayCallback", "Executing DRMToday request to : " + licenseUri);

        // Building the URI and running the request interceptors happen outside this try, so
        // exceptions from them are not converted.
        try {
            Map<String, List<String>> responseHeaders = new HashMap<>();
            byte[] result = HttpClient.execute(licenseUri.toString(),
                    body, headers, responseHeaders);
            if (this.responseInterceptors != null) {
                ResponseInfo info = new ResponseInfo(4, licenseUri, responseHeaders, result);
                for (ResponseInterceptor r : this.responseInterceptors) {
                    info = r.intercept(info);
                }
                result = info.getBody();
            }
            return result;
        } catch (FileNotFoundException fe) {
            // FileNotFoundException is a subclass of IOException, so it must be caught first to
            // get code 3 and not the generic code 4.
            throw new DrmRequestException("License Key not found", 3);
        } catch (IOException e) {
            // Every other I/O failure during license acquisition becomes code 4, with the original
            // exception kept as the cause.
            throw new DrmRequestException("Error during license acquisition", 4, e);
        }
    }
}
