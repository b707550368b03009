package com.branovex.android.drm;

public interface DrmErrorListener extends DrmListener {
}
