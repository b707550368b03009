/*
 * Chooses a source on each open from the URI scheme: http and https go to the wrapped
 * HttpDataSource, recorded in httpOpened, and every other URI is opened here as a local
 * InputStream. read, getUri and close dispatch on httpOpened, so they act on whichever path the
 * latest open took. Request properties and response headers always go to the wrapped source,
 * whatever path is open. For local reads, this class itself reports the transfer start, the bytes
 * and the end to the listener.
 */
package com.branovex.android.network;

import android.content.Context;
import android.net.Uri;

import com.branovex.android.player.PlayerController;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * Loads http(s) URIs through the given HttpDataSource, which takes the request properties set
 * here, and every other URI (file, content, asset) through the context's content resolver.
 */
public class ExtendedDataSource implements HttpDataSource {
    private final Context context;
    private final TransferListener<? super DataSource> listener;
    private final HttpDataSource httpDataSource;
    private final PlayerController player;

    /**
     * Non-null from an http open until close, and it routes read, getUri and close.
     */
    private HttpDataSource httpOpened;
    private InputStream localStream;
    private Uri uri;
    private DataSpec dataSpec;
    /** Bytes left in the local range, or C.LENGTH_UNSET to read to the end. */
    private long bytesRemaining;

    @SuppressWarnings("unchecked")
    public ExtendedDataSource(Context context, TransferListener listener, HttpDataSource httpDataSource, PlayerController player) {
        this.context = context;
        this.listener = listener;
        this.httpDataSource = httpDataSource;
        this.player = player;
    }

    public PlayerController getPlayer() {
        return player;
    }

    @Override
    public long open(DataSpec dataSpec) throws HttpDataSourceException {
        this.dataSpec = dataSpec;
        uri = dataSpec.uri;
        String scheme = uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            httpOpened = httpDataSource;
            return httpDataSource.open(dataSpec);
        }
        try {
            return openLocal(dataSpec, scheme);
        } catch (IOException e) {
            throw new HttpDataSourceException(e, dataSpec, HttpDataSourceException.TYPE_OPEN);
        }
    }

    private long openLocal(DataSpec dataSpec, String scheme) throws IOException {
        String path = uri.getPath();
        if ("asset".equals(scheme) || (path != null && path.startsWith("/android_asset/"))) {
            String asset = path.startsWith("/android_asset/") ? path.substring(15) : path.substring(1);
            localStream = context.getAssets().open(asset);
        } else {
            // A URI without a scheme is treated as a file path.
            localStream = context.getContentResolver().openInputStream(scheme == null ? Uri.parse("file://" + path) : uri);
        }
        if (localStream == null) {
            throw new IOException("Unable to open " + uri);
        }
        // skip can stop short at the end of the stream, and skipping fewer bytes than the position
        // counts as a position past the end.
        if (dataSpec.position > 0 && localStream.skip(dataSpec.position) < dataSpec.position) {
            throw new IOException("Position beyond the end of " + uri);
        }
        // This may be C.LENGTH_UNSET, in which case read has no limit and runs to the end of the
        // stream; the same value is returned as the opened length.
        bytesRemaining = dataSpec.length;
        if (listener != null) {
            listener.onTransferStart(this, dataSpec);
        }
        return dataSpec.length;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws HttpDataSourceException {
        if (httpOpened != null) {
            return httpOpened.read(buffer, offset, readLength);
        }
        // A bounded range that is used up reports the end without touching the stream.
        if (bytesRemaining == 0) {
            return C.RESULT_END_OF_INPUT;
        }
        int read;
        try {
            // The cast holds because the minimum never exceeds readLength, an int; with 100 bytes
            // left and readLength 4096, at most 100 bytes are read.
            read = localStream.read(buffer, offset, bytesRemaining == C.LENGTH_UNSET ? readLength : (int) Math.min(bytesRemaining, readLength));
        } catch (IOException e) {
            throw new HttpDataSourceException(e, dataSpec, HttpDataSourceException.TYPE_READ);
        }
        if (read == -1) {
            return C.RESULT_END_OF_INPUT;
        }
        // An unbounded read keeps C.LENGTH_UNSET and is never counted down.
        if (bytesRemaining != C.LENGTH_UNSET) {
            bytesRemaining -= read;
        }
        if (listener != null) {
            listener.onBytesTransferred(this, read);
        }
        return read;
    }

    @Override
    public Uri getUri() {
        return httpOpened != null ? httpOpened.getUri() : uri;
    }

    @Override
    public void close() throws HttpDataSourceException {
        if (httpOpened != null) {
            // httpOpened is cleared before close, so a close that throws still leaves the next
            // open to choose afresh.
            HttpDataSource source = httpOpened;
            httpOpened = null;
            source.close();
        } else if (localStream != null) {
            try {
                localStream.close();
            } catch (IOException e) {
                throw new HttpDataSourceException(e, dataSpec, HttpDataSourceException.TYPE_CLOSE);
            } finally {
                // The finally drops the stream and signals the end of the transfer even when close
                // throws.
                localStream = null;
                if (listener != null) {
                    listener.onTransferEnd(this);
                }
            }
        }
    }

    /**
     * This is forwarded even while a local URI is open, so it takes effect on the wrapped source's
     * next http open.
     */
    @Override
    public void setRequestProperty(String name, String value) {
        httpDataSource.setRequestProperty(name, value);
    }

    @Override
    public void clearRequestProperty(String name) {
        httpDataSource.clearRequestProperty(name);
    }

    @Override
    public void clearAllRequestProperties() {
        httpDataSource.clearAllRequestProperties();
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return httpDataSource.getResponseHeaders();
    }
}
