package com.branovex.android.drm;

public enum DrmScheme {
}
