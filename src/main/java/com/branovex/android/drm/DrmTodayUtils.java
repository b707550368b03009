package com.branovex.android.drm;

import android.net.Uri;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The DRMtoday licence URL and the headers that name the user, session and merchant.
 */
public final class DrmTodayUtils {
    /** Setting for the DRMtoday licence host; the configured licence server URL by default. */
    public static final String LICENSE_URL_PROPERTY = "branovex.drmtoday_url";

    private DrmTodayUtils() {
    }

    public static Uri.Builder createUriBuilder(DrmTodayConfiguration configuration) {
        return Uri.parse(System.getProperty(LICENSE_URL_PROPERTY, configuration.licenseServerUrl)).buildUpon();
    }

    /** The dt-custom-data header: Base64 of {"userId", "sessionId", "merchant"}. */
    public static void addHeaders(DrmTodayConfiguration configuration, Map<String, String> headers) {
        JSONObject data = new JSONObject();
        try {
            data.put("userId", configuration.userId);
            data.put("sessionId", configuration.sessionId);
            data.put("merchant", configuration.merchant);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        headers.put("dt-custom-data", Base64.encodeToString(data.toString().getBytes(), Base64.NO_WRAP));
    }
}
