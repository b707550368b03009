package com.branovex.android.drm;

public class DrmRequestException extends Exception {
}
