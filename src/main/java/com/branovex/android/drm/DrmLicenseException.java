package com.branovex.android.drm;

import java.util.List;
import java.util.Map;

/** The licence server refused or failed a licence; code tells why, details holds its message. */
public class DrmLicenseException extends Exception {
    public final int code;
    public final String details;

    public DrmLicenseException(String message, int code) {
        this(message, code, (String) null);
    }

    public DrmLicenseException(String message, int code, String details) {
        super(message);
        this.code = code;
        this.details = details;
    }

    public DrmLicenseException(String message, int code, Throwable cause) {
        super(message, cause);
        this.code = code;
        this.details = null;
    }

    /**
     * The licence error an HTTP error answer tells of, with the answer's body as details: 400 an
     * invalid request (1), 401 or 403 an unauthorised one (2), 404 no key (3); null for any other
     * status, which stays a plain I/O error.
     */
    public static DrmLicenseException fromHttpResponse(int status, String body, Map<String, List<String>> headers) {
        switch (status) {
            case 400:
                return new DrmLicenseException("Invalid request send to DRMtoday", 1, body);
            case 401:
            case 403:
                return new DrmLicenseException("The license request could not be authorized", 2, body);
            case 404:
                return new DrmLicenseException("License Key not found", 3, body);
            default:
                return null;
        }
    }
}
