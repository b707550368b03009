package com.branovex.android.drm;

public class DrmSession2 {
}
