/*
 * Abstracts how an HttpDataSource is built from a user agent, default headers, listener, network
 * configuration and data type; the second method also takes the SSLSocketFactory for the
 * connection.
 */
package com.branovex.android.network;

import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

public interface HttpDataSourceFactory {
    HttpDataSource createHttpDataSource(String userAgent, Map<String, String> defaultRequestProperties, TransferListener listener, NetworkConfiguration configuration, int dataType);

    HttpDataSource createHttpDataSource(String userAgent, Map<String, String> defaultRequestProperties, TransferListener listener, NetworkConfiguration configuration, int dataType, SSLSocketFactory socketFactory);
}
