package com.branovex.android.network;

/** Sees, and may replace, each response of a request the SDK makes. */
public interface ResponseInterceptor {
    ResponseInfo intercept(ResponseInfo response);
}
