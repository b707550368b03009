/*
 * Opens one HTTP request per open call and streams its body through read until close. open applies
 * the socket factory, the time-outs for the data type, the stored request properties, the
 * User-Agent and a Range header, and sends any POST body. It then rejects non-2xx replies and sets
 * bytesRemaining, which read counts down. Every access to the request-property map is synchronized
 * on it. The listener hears of a start only after a successful open, and of an end only from a
 * close that follows one.
 */
package com.branovex.android.network;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * HttpDataSource on HttpURLConnection, with the NetworkConfiguration's time-outs for its data
 * type (what the source loads: manifest, segment, licence, ...).
 */
public class DefaultHttpDataSource implements HttpDataSource {
    private final String userAgent;
    /**
     * Filled from defaultRequestProperties at construction and changed by the setters; open copies
     * it into each new connection.
     */
    private final Map<String, String> requestProperties = new HashMap<>();
    private final TransferListener<? super DefaultHttpDataSource> listener;
    private final NetworkConfiguration configuration;
    private final int dataType;
    private final SSLSocketFactory socketFactory;

    private DataSpec dataSpec;
    private HttpURLConnection connection;
    private InputStream inputStream;
    /**
     * Bytes still expected: the requested length, else the Content-Length, else C.LENGTH_UNSET
     * when neither is known.
     */
    private long bytesRemaining;

    public DefaultHttpDataSource(String userAgent, Map<String, String> defaultRequestProperties, TransferListener listener, NetworkConfiguration configuration, int dataType) {
        this(userAgent, defaultRequestProperties, listener, configuration, dataType, null);
    }

    @SuppressWarnings("unchecked")
    public DefaultHttpDataSource(String userAgent, Map<String, String> defaultRequestProperties, TransferListener listener, NetworkConfiguration configuration, int dataType, SSLSocketFactory socketFactory) {
        this.userAgent = userAgent;
        if (defaultRequestProperties != null) {
            requestProperties.putAll(defaultRequestProperties);
        }
        this.listener = listener;
        // A null configuration falls back to the Builder defaults of 8000 ms for every time-out.
        this.configuration = configuration != null ? configuration : new NetworkConfiguration();
        this.dataType = dataType;
        this.socketFactory = socketFactory;
    }

    public int getDataType() {
        return dataType;
    }

    @Override
    public long open(DataSpec dataSpec) throws HttpDataSourceException {
        this.dataSpec = dataSpec;
        try {
            connection = (HttpURLConnection) new URL(dataSpec.uri.toString()).openConnection();
            // The custom socket factory applies only to HTTPS connections; a plain HTTP connection
            // ignores it.
            if (socketFactory != null && connection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(socketFactory);
            }
            connection.setConnectTimeout(configuration.getConnectTimeoutMs(dataType));
            connection.setReadTimeout(configuration.getReadTimeoutMs(dataType));
            synchronized (requestProperties) {
                for (Map.Entry<String, String> e : requestProperties.entrySet()) {
                    connection.setRequestProperty(e.getKey(), e.getValue());
                }
            }
            // Set after the stored properties, so it overrides any User-Agent among them.
            if (userAgent != null) {
                connection.setRequestProperty("User-Agent", userAgent);
            }
            // Example: position 100 with length 50 gives "bytes=100-149", and position 100 with an
            // unset length gives the open-ended "bytes=100-"; position 0 with an unset length
            // sends no Range header.
            if (dataSpec.position != 0 || dataSpec.length != C.LENGTH_UNSET) {
                String range = "bytes=" + dataSpec.position + "-"
                        + (dataSpec.length != C.LENGTH_UNSET ? String.valueOf(dataSpec.position + dataSpec.length - 1) : "");
                connection.setRequestProperty("Range", range);
            }
            // Only a postBody turns the request into a POST; otherwise HttpURLConnection's default
            // GET is used.
            if (dataSpec.postBody != null) {
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                OutputStream out = connection.getOutputStream();
                out.write(dataSpec.postBody);
                out.close();
            }
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                // The headers are read before closeConnection because the exception carries them
                // and the connection is gone afterwards.
                Map<String, List<String>> headers = connection.getHeaderFields();
                closeConnection();
                throw new InvalidResponseCodeException(code, headers, dataSpec);
            }
            long length = connection.getContentLength();
            // Example: with an unset requested length and a Content-Length of 2048, read stops
            // after 2048 bytes; when the server sends no length, getContentLength gives -1,
            // bytesRemaining stays unset and read runs until the stream ends.
            bytesRemaining = dataSpec.length != C.LENGTH_UNSET ? dataSpec.length : (length >= 0 ? length : C.LENGTH_UNSET);
            inputStream = connection.getInputStream();
        } catch (HttpDataSourceException e) {
            throw e;
        } catch (IOException e) {
            closeConnection();
            throw new HttpDataSourceException("Unable to connect to " + dataSpec.uri, e, dataSpec, HttpDataSourceException.TYPE_OPEN);
        }
        if (listener != null) {
            listener.onTransferStart(this, dataSpec);
        }
        return bytesRemaining;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws HttpDataSourceException {
        if (readLength == 0) {
            return 0;
        }
        if (bytesRemaining != C.LENGTH_UNSET) {
            if (bytesRemaining == 0) {
                return C.RESULT_END_OF_INPUT;
            }
            // Caps the request so a read never asks for more than the expected remainder.
            readLength = (int) Math.min(readLength, bytesRemaining);
        }
        try {
            int read = inputStream.read(buffer, offset, readLength);
            if (read == -1) {
                return C.RESULT_END_OF_INPUT;
            }
            if (bytesRemaining != C.LENGTH_UNSET) {
                bytesRemaining -= read;
            }
            if (listener != null) {
                listener.onBytesTransferred(this, read);
            }
            return read;
        } catch (IOException e) {
            throw new HttpDataSourceException(e, dataSpec, HttpDataSourceException.TYPE_READ);
        }
    }

    @Override
    public Uri getUri() {
        return connection == null ? null : Uri.parse(connection.getURL().toString());
    }

    @Override
    public void close() throws HttpDataSourceException {
        // Recorded first because the finally block nulls inputStream; onTransferEnd then fires
        // only when open got as far as the stream.
        boolean opened = inputStream != null;
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException e) {
            throw new HttpDataSourceException(e, dataSpec, HttpDataSourceException.TYPE_CLOSE);
        } finally {
            // The stream reference and the connection are dropped even when closing the stream
            // throws.
            inputStream = null;
            closeConnection();
            if (opened && listener != null) {
                listener.onTransferEnd(this);
            }
        }
    }

    private void closeConnection() {
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }

    @Override
    public void setRequestProperty(String name, String value) {
        synchronized (requestProperties) {
            requestProperties.put(name, value);
        }
    }

    @Override
    public void clearRequestProperty(String name) {
        synchronized (requestProperties) {
            requestProperties.remove(name);
        }
    }

    @Override
    public void clearAllRequestProperties() {
        synchronized (requestProperties) {
            requestProperties.clear();
        }
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        // Empty before open and after close, because closeConnection nulls the connection.
        return connection == null ? Collections.<String, List<String>>emptyMap() : connection.getHeaderFields();
    }
}
