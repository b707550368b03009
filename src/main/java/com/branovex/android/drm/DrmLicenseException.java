package com.branovex.android.drm;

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
}
