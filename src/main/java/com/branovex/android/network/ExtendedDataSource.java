/*
 * Chooses the source on each open call from the URI scheme. http and https go to the wrapped
 * HttpDataSource, and the reads and close that follow go to it as well. Everything else is opened
 * as a local InputStream. httpOpened records which branch is active between open and close, and
 * the listener hears only of local transfers.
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

/**
 * Loads http(s) URIs through the given HttpDataSource and every other URI (file, content, asset)
 * through the context's content resolver.
 */
public class ExtendedDataSource implements DataSource {
    private final Context context;
    private final TransferListener<? super DataSource> listener;
    private final HttpDataSource httpDataSource;
    private final PlayerController player;

    private DataSource httpOpened;
    private InputStream localStream;
    private Uri uri;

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
    public long open(DataSpec dataSpec) throws IOException {
        uri = dataSpec.uri;
        String scheme = uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            httpOpened = httpDataSource;
            return httpDataSource.open(dataSpec);
        }
        String path = uri.getPath();
        if ("asset".equals(scheme) || (path != null && path.startsWith("/android_asset/"))) {
            String asset = path.startsWith("/android_asset/") ? path.substring(15) : path.substring(1);
            localStream = context.getAssets().open(asset);
        } else {
            // A URI without a scheme is taken as a file path and given the file scheme before the
            // content resolver opens it.
            localStream = context.getContentResolver().openInputStream(scheme == null ? Uri.parse("file://" + path) : uri);
        }
        if (localStream == null) {
            throw new IOException("Unable to open " + uri);
        }
        // Seeks by skipping position bytes; any shortfall is raised as an IOException.
        if (dataSpec.position > 0 && localStream.skip(dataSpec.position) < dataSpec.position) {
            throw new IOException("Position beyond the end of " + uri);
        }
        if (listener != null) {
            listener.onTransferStart(this, dataSpec);
        }
        // The length of a local source is not looked up, so the requested length is returned as it
        // is, C.LENGTH_UNSET when none was asked for.
        return dataSpec.length;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        if (httpOpened != null) {
            return httpOpened.read(buffer, offset, readLength);
        }
        int read = localStream.read(buffer, offset, readLength);
        if (read == -1) {
            return C.RESULT_END_OF_INPUT;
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
    public void close() throws IOException {
        if (httpOpened != null) {
            DataSource source = httpOpened;
            // Cleared before close, so reads are no longer routed to the source even when its
            // close throws.
            httpOpened = null;
            source.close();
        } else if (localStream != null) {
            try {
                localStream.close();
            } finally {
                localStream = null;
                if (listener != null) {
                    listener.onTransferEnd(this);
                }
            }
        }
    }
}
