package com.branovex.android.drm;

public class DrmLicenseException extends Exception {
}
