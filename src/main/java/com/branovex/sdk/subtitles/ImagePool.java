/*
 * Keeps a small cache of decoded subtitle bitmaps, keyed by URL or by embedded-image id, and draws
 * them onto the subtitle canvas. Embedded images arrive as Base64 text and are decoded at once. A
 * URL is handed to an ImageDownloadTask and reaches the cache through addImageFromBitmap.
 * pendingDownloadURLs marks requests in flight, so each URL is fetched at most once at a time. The
 * store methods report an image's size only after its bitmap is cached, and drawing does nothing
 * until setCanvas has supplied a canvas.
 */
package com.branovex.sdk.subtitles;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Base64;

import com.branovex.utils.Logger;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class ImagePool {
    private static final String TAG = ImagePool.class.getSimpleName();
    private static final Paint IMAGE_PAINT = new Paint();
    private static final int IMAGE_POOL_SIZE = 10;
    /**
     * Insertion-ordered map that drops its earliest-inserted entry once an insert takes it past
     * ten; for example, the eleventh distinct key evicts the first. Reads do not refresh an
     * entry's place. It is guarded by synchronized(this).
     */
    private Map<String, Bitmap> imagePool = new LinkedHashMap<String, Bitmap>(IMAGE_POOL_SIZE) {
        @Override
        protected boolean removeEldestEntry(Map.Entry eldest) {
            return size() > IMAGE_POOL_SIZE;
        }
    };
    /**
     * Used as a set of URLs whose download has started and not yet finished; the key and value are
     * the same URL.
     */
    private ConcurrentHashMap<String, String> pendingDownloadURLs = new ConcurrentHashMap<>();

    private Canvas subtitlesCanvas;

    void setCanvas(Canvas subtitlesCanvas) {
        this.subtitlesCanvas = subtitlesCanvas;
    }

    /**
     * Draws the cached bitmap for uri into the given edges; a cache miss draws nothing and starts
     * no download.
     */
    private void drawImageFromURI(String uri, int dstLeft, int dstTop, int dstRight, int dstBottom) {
        Bitmap backgroundImage;
        synchronized (this) {
            backgroundImage = imagePool.get(uri);
        }
        if (backgroundImage != null) {
            renderImage(dstLeft, dstTop, dstRight, dstBottom, backgroundImage);
        }
    }

    private void drawImageFromId(String id, int dstLeft, int dstTop, int dstRight, int dstBottom) {
        Bitmap backgroundImage;
        synchronized (this) {
            backgroundImage = imagePool.get(id);
        }
        if (backgroundImage != null) {
            renderImage(dstLeft, dstTop, dstRight, dstBottom, backgroundImage);
        }
    }

    private void renderImage(int dstLeft, int dstTop, int dstRight, int dstBottom,
                             Bitmap backgroundImage) {
        if (subtitlesCanvas == null || backgroundImage == null) {
            return;
        }
        // The whole bitmap is the source, so the image is stretched to fill the destination
        // whatever its aspect ratio.
        Rect source = new Rect(0, 0, backgroundImage.getWidth(), backgroundImage.getHeight());
        Rect dst = new Rect(dstLeft, dstTop, dstRight, dstBottom);
        subtitlesCanvas.drawBitmap(backgroundImage, source, dst, IMAGE_PAINT);
    }

    /**
     * Returns the bitmap's width and height, decoding data only on a cache miss; null means the
     * Base64 text or the image bytes could not be decoded.
     */
    private Point storeImageFromData(String id, String data) {
        Bitmap backgroundImage;
        synchronized (this) {
            backgroundImage = imagePool.get(id);
        }
        if (backgroundImage == null) {
            try {
                byte[] imageMem = Base64.decode(data, Base64.DEFAULT);
                int imageMemSize = imageMem.length;
                Bitmap b = addImageFromByteArray(id, imageMem, imageMemSize);
                return b != null ? new Point(b.getWidth(), b.getHeight()) : null;
            } catch (Exception ex) {
                Logger.error(TAG, "Error while decoding embedded image " + id + ": " + ex.getMessage(), ex);
                return null;
            }
        } else {
            return new Point(backgroundImage.getWidth(), backgroundImage.getHeight());
        }
    }

    /**
     * Returns the cached size, or starts a download and returns null, so the caller learns the
     * size on a later call after the image arrives.
     */
    private Point storeImageFromURI(String uri) {
        Bitmap backgroundImage;
        synchronized (this) {
            backgroundImage = imagePool.get(uri);
        }
        if (backgroundImage == null) {
            addImageFromURI(uri);
            return null;
        } else {
            return new Point(backgroundImage.getWidth(), backgroundImage.getHeight());
        }
    }

    private boolean addImageFromURI(String source) {
        synchronized (this) {
            // A URL that is already cached or already being fetched is not requested again; the
            // method returns true in every case.
            if (pendingDownloadURLs.containsKey(source) || imagePool.containsKey(source)) {
                return true;
            }
        }
        pendingDownloadURLs.put(source, source);
        ImageDownloadTask imageDownloadTask;
        synchronized (this) {
            imageDownloadTask = new ImageDownloadTask(this);
            imageDownloadTask.execute(source);
        }
        return true;
    }

    private Bitmap addImageFromByteArray(String id, byte[] imageMem, long size) {
        // decodeByteArray yields null for bytes it cannot decode; such an image is logged and not
        // cached.
        Bitmap image = BitmapFactory.decodeByteArray(imageMem, 0, (int) size);
        if (image == null) {
            Logger.warn(TAG, "addImageFromByteArray() - Image is null after decode!!");
            return null;
        }
        addImageFromBitmap(id, image);

        return image;
    }

    /** Clears the pending mark of a download that failed, so a later call requests it again. */
    void removePendingDownload(String sourceUrl) {
        pendingDownloadURLs.remove(sourceUrl);
    }

    void addImageFromBitmap(String sourceUrl, Bitmap image) {
        // Clearing the mark lets the URL be requested again if this entry is later evicted; the
        // put may evict the earliest-inserted image.
        pendingDownloadURLs.remove(sourceUrl);
        synchronized (this) {
            imagePool.put(sourceUrl, image);
        }
    }
}
