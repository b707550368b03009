package com.branovex.android.drm;

/** A DRM licence or provisioning request failed; code tells the step. */
public class DrmRequestException extends Exception {
    public final int code;

    public DrmRequestException(String message, int code) {
        super(message);
        this.code = code;
    }

    public DrmRequestException(String message, int code, Throwable cause) {
        super(message, cause);
        this.code = code;
    }
}
