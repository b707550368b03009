package vn.com.mimenix.projectbase.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Display options of the image loader.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /** Shows the placeholder while loading, for an empty url and on failure; caches in memory and on disk. */
    public static DisplayImageOptions createDisplayOptions(int placeholderRes, Context context) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholderRes)
                .showImageForEmptyUri(placeholderRes)
                .showImageOnFail(placeholderRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
