package com.branovex.android.drm;

public interface DrmSessionManager<T extends com.google.android.exoplayer2.drm.ExoMediaCrypto> {
}
