package com.branovex.android.drm;

public final class HttpClient {
}
