/*
 * Implements HttpDataSourceFactory by passing every argument straight to a new
 * DefaultHttpDataSource, so each call yields a fresh source that no other caller shares.
 */
package com.branovex.android.network;

import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

public class DefaultHttpDataSourceFactory implements HttpDataSourceFactory {
    @Override
    public HttpDataSource createHttpDataSource(String userAgent, Map<String, String> defaultRequestProperties, TransferListener listener, NetworkConfiguration configuration, int dataType) {
        return new DefaultHttpDataSource(userAgent, defaultRequestProperties, listener, configuration, dataType);
    }

    @Override
    public HttpDataSource createHttpDataSource(String userAgent, Map<String, String> defaultRequestProperties, TransferListener listener, NetworkConfiguration configuration, int dataType, SSLSocketFactory socketFactory) {
        // Callers with their own SSLSocketFactory use this overload; the plain one above leaves
        // socket setup to DefaultHttpDataSource itself.
        return new DefaultHttpDataSource(userAgent, defaultRequestProperties, listener, configuration, dataType, socketFactory);
    }
}
