package com.branovex.android.drm;

public interface DrmListener {
}
