package com.branovex.android.drm;

public interface DrmPlugin {
}
