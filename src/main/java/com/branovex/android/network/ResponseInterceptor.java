package com.branovex.android.network;

public interface ResponseInterceptor {
}
