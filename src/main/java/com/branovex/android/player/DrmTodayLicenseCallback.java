/*
 * Performs device provisioning and DRMtoday license requests over HTTP for the player's DRM
 * session. Each outgoing request passes through the registered request modifiers, and each
 * response through the response interceptors, in list order. Key requests build a license-proxy
 * URL from the configuration when the DRM request carries none. They then parse the JSON reply for
 * the base64 license and the supported key IDs. State kept between calls is the CSL tracking token
 * from the last license response, which is echoed on the next key request, plus the key ID list
 * and the server date.
 */
package com.branovex.android.player;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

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

import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
class DrmTodayLicenseCallback implements BranovexDrmCallback {

    /**
     * Parses the HTTP Date header; Locale.US keeps day and month names English whatever the device
     * locale. SimpleDateFormat is not thread-safe, so the parse locks on this shared instance.
     */
    public static final SimpleDateFormat dateFormat =
            new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);

    private final DrmTodayConfiguration drmConfig;
    private final List<ResponseInterceptor> responseInterceptors;
    private final List<RequestModifier> requestInterceptors;
    /**
     * Set from the last license response's tracking header and sent back on the next key request;
     * null before the first such response and after release.
     */
    private String trackingToken;
    /**
     * Key IDs from the last parsed license response; replaced on each successful parse, emptied on
     * parse failure or release, null before any license arrives.
     */
    private List<UUID> supportedKeyIds;

    /**
     * Server time of the last license response in epoch milliseconds, -1 until a Date header
     * parses.
     */
    private long licenseDate;

    /**
     * Either interceptor list may be null, which skips that stage entirely.
     */
    DrmTodayLicenseCallback(DrmTodayConfiguration drmConfig, List<RequestModifier> reqInt, List<ResponseInterceptor> respInt) {
        this.drmConfig = drmConfig;
        this.requestInterceptors = reqInt;
        this.responseInterceptors = respInt;
        licenseDate = -1;
    }

    @Override
    public byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request) throws Exception {
        // The signed provisioning payload travels as a query parameter, so the body stays null
        // unless a modifier supplies one.
        String url = request.getDefaultUrl() + "&signedRequest=" + new String(request.getData());
        try {
            Logger.info("DRMTodayCallback", "Executing DRMToday Provisioning request to : " + url);
            Map<String, String> headers = null;
            byte[] body = null;
            // Modifiers run in list order, each receiving the previous one's output; the last
            // result's URI, headers and body are what get sent.
            if (this.requestInterceptors != null) {
                RequestInfo rinfo = new RequestInfo(3, Uri.parse(url), null, null);
                for (RequestModifier interceptor : this.requestInterceptors) {
                    rinfo = interceptor.modify(rinfo);
                }
                body = rinfo.getBody();
                headers = rinfo.headers;
                url = rinfo.getUri().toString();
            }
            HashMap<String, List<String>> responseHeaders = new HashMap<>();
            byte[] responseBody = HttpClient.execute(url, body, headers, responseHeaders);

            // Interceptors see the final URL and the response headers, but only the returned body
            // is kept.
            if (responseInterceptors != null) {
                ResponseInfo responseInfo = new ResponseInfo(3, Uri.parse(url), responseHeaders, responseBody);
                for (ResponseInterceptor interceptor : responseInterceptors) {
                    responseInfo = interceptor.intercept(responseInfo);
                }
                responseBody = responseInfo.getBody();
            }
            return responseBody;
        } catch (IOException e) {
            // Only IOExceptions are wrapped here; any other exception from the client or
            // interceptors propagates unchanged.
            throw new DrmRequestException("Provisioning failed", 5, e);
        }
    }


    @Override
    public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) throws Exception {
        String defaultUrl = request.getDefaultUrl();
        Uri url;
        Map<String, String> headers = null;
        // Without a URL from the DRM request, the endpoint comes from the configuration, with the
        // default proxy path unless skipDefaultPath is set, plus the configuration headers; a URL
        // from the request gets neither.
        if (TextUtils.isEmpty(defaultUrl)) {
            Uri.Builder uriB = DrmTodayUtils.createUriBuilder(drmConfig);
            if (!drmConfig.skipDefaultPath) {
                uriB.appendEncodedPath("license-proxy-widevine/cenc/");
            }
            url = uriB.build();
            headers = new HashMap<>();
            DrmTodayUtils.addHeaders(drmConfig, headers);
        } else {
            url = Uri.parse(defaultUrl);
        }
        Logger.info("DRMTodayCallback", "Executing DRMToday request to : " + url);
        byte[] body = null;
        HashMap<String, List<String>> responseHeaders = new HashMap<>();
        // Echoes the token from the previous license response, creating the header map when the
        // request-supplied URL path left it null.
        if (trackingToken != null) {
            Logger.debug("DRMTodayCallback", "Attaching CSL Tracking token");
            if (headers == null) {
                headers = new HashMap<>();
            }
            headers.put("x-dt-csl-tracking-token", trackingToken);
        }
        byte[] requestArray = request.getData();
        // Runs after the tracking header is added, so modifiers can see or replace it.
        if (this.requestInterceptors != null) {
            RequestInfo rinfo = new RequestInfo(4, url, headers, requestArray);
            for (RequestModifier interceptor : this.requestInterceptors) {
                rinfo = interceptor.modify(rinfo);
            }
            requestArray = rinfo.getBody();
            headers = rinfo.headers;
            url = rinfo.getUri();
        }

        try {
            body = HttpClient.execute(url.toString(), requestArray, headers, responseHeaders);
            if (responseInterceptors != null) {
                ResponseInfo responseInfo = new ResponseInfo(4, url, responseHeaders, body);
                for (ResponseInterceptor interceptor : responseInterceptors) {
                    responseInfo = interceptor.intercept(responseInfo);
                }
                body = responseInfo.getBody();
            }
        } catch (FileNotFoundException e) {
            // A FileNotFoundException from the client is reported as a missing key instead of a
            // generic acquisition failure.
            throw new DrmRequestException("License Key not found", 3);
        } catch (IOException e) {
            Throwable cause = e.getCause();

            // A DrmRequestException carried as the cause is rethrown as is, so its own code and
            // message survive.
            if (cause != null && cause instanceof DrmRequestException) {
                throw (DrmRequestException) cause;
            }

            throw new DrmRequestException("Error during license acquisition", 4, e);
        }

        // Parse license date
        List<String> date = responseHeaders.get("Date");
        // Only the first Date value is used; a parse failure just logs and keeps the previous
        // licenseDate.
        if (date != null && date.size() > 0) {
            String receivedDate = date.get(0);
            try {
                Date parse;
                synchronized (dateFormat) {
                    parse = dateFormat.parse(receivedDate);
                }
                licenseDate = parse.getTime();
            } catch (ParseException e) {
                Logger.warn("DRMTodayCallback", "Could not parse origin Date: " + e);
            }
        }

        // Receive Licence as String from the webservice
        String licenseBase64;
        try {
            // The body must be a JSON object with a string "license"; malformed JSON or a missing
            // field becomes a DrmRequestException. Key IDs are parsed first, and errors there
            // never abort the request.
            JSONObject stringResponse = new JSONObject(new String(body));
            parseSupportedKeys(stringResponse);
            licenseBase64 = stringResponse.getString("license");
        } catch (JSONException e) {
            Logger.debug("DRMTodayCallback", "Error while parsing DRMToday response: " + new String(body), e);
            throw new DrmRequestException("Error while parsing response", 0, e);
        }
        // Runs only after a successful parse, so a failed response keeps the previous token.
        extractTrackingToken(responseHeaders);
        // Convert Base64 String to byte array
        byte[] data = Base64.decode(licenseBase64, Base64.DEFAULT);
        return data;
    }

    @Override
    public void release() {
        // The key list is emptied in place and licenseDate is left as it was.
        trackingToken = null;
        if (supportedKeyIds != null) {
            supportedKeyIds.clear();
        }
    }

    /**
     * Takes the first value when the header repeats; an absent or empty header leaves the current
     * token unchanged.
     */
    private void extractTrackingToken(HashMap<String, List<String>> responseHeaders) {
        List<String> trackingTokenHeader = responseHeaders.get("x-dt-csl-tracking-token");
        if (trackingTokenHeader != null) {
            if (trackingTokenHeader.size() > 1) {
                Logger.warn("DRMTodayCallback", "Found more than one tracking token in response header");
            }
            if (trackingTokenHeader.size() >= 1) {
                this.trackingToken = trackingTokenHeader.get(0);
                Logger.debug("DRMTodayCallback", "Extracted CSL Tracking token");
            }
        }
    }

    /**
     * Any failure, such as a missing supported_tracks array, a bad entry or an unparsable key_id,
     * clears the list and drops entries read before the error, so a partial list is never kept. If
     * the list was still null, it stays null.
     */
    private void parseSupportedKeys(JSONObject response) {
        try {
            JSONArray supportedTracks = response.getJSONArray("supported_tracks");
            supportedKeyIds = new ArrayList<UUID>();
            for (int i = 0; i < supportedTracks.length(); i++) {
                JSONObject track = supportedTracks.getJSONObject(i);
                UUID uuid = HttpClient.parseKeyId(track.getString("key_id"));
                Logger.info("DRMTodayCallback", "Found license support for KID: " + uuid + " [" + track.getString("type") + "]");
                supportedKeyIds.add(uuid);
            }
        } catch (Exception e) {
            if (supportedKeyIds != null) {
                supportedKeyIds.clear();
            }
            Logger.warn("DRMTodayCallback", "Unable to extract supported track KID(s) from response. Skipping.");
        }
    }

    @Override
    public List<UUID> getSupportedUuids() {
        // Returns a copy so callers cannot change the internal list; null if no license response
        // has been parsed yet.
        return supportedKeyIds == null ? null : new ArrayList<>(supportedKeyIds);
    }

    @Override
    public long getLicenseDuration() {
        // Returns the server Date timestamp in epoch milliseconds, or -1 if none was parsed.
        return licenseDate;
    }
}
