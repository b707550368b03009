package com.branovex.sdk.subtitles;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.branovex.utils.Logger;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * An asynchronous task that downloads an image from a URL and adds it to an image pool.
 * If the download fails, the error is logged and the URL may be requested again.
 */
class ImageDownloadTask extends AsyncTask<String, Object, Bitmap> {
    private ImagePool imagePool = null;
    // The url is kept to add the downloaded image to the pool under it.
    private String url;
    /**
     * Lets addToPool tell a thrown error apart from data that simply could not be decoded.
     */
    private Exception error;

    ImageDownloadTask(ImagePool imagePool) {
        this.imagePool = imagePool;
    }

    /**
     * Download the image in the background.
     */
    @Override
    protected
    Bitmap doInBackground(String... urls) {
        try {
            // Only the first URL is used. An empty array throws here and ends up as a logged error
            // with a null url.
            url = urls[0];
            return fetchBitmap(url);
        } catch (Exception e) {
            error = e;
            return null;
        }
    }

    /**
     * Add the image to the pool.
     */
    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // Runs on the UI thread, so the pool is only changed from that thread.
        addToPool(bitmap);
    }


    /**
     * Add the image to the pool.
     */
    protected void addToPool(Bitmap bitmap) {
        if (error == null) {
            if (bitmap != null) {
                imagePool.addImageFromBitmap(url, bitmap);
            } else {
                Logger.warn("ImageDownloadTask", "Unable to add subtitle image to pool: " + url);
                imagePool.removePendingDownload(url);
            }
        } else {
            Logger.error("ImageDownloadTask", "Unable to load subtitle image from '" + url + "': " + error.getMessage(), error);
            imagePool.removePendingDownload(url);
        }
    }


    /**
     * Fetch a bitmap from a url.
     */
    private Bitmap fetchBitmap(String urlStr) throws IOException {
        URL url = new URL(urlStr);
        URLConnection connection = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
        try {
            InputStream is = connection.getInputStream();
            try {
                Bitmap bm = BitmapFactory.decodeStream(is);
                return bm;
            } finally {
                is.close();
            }
        } finally {
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }
        }
    }
}
