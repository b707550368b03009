package vn.com.mimenix.projectbase.util;

import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;

/**
 * The image loader's decoder; the flag turns on its detailed logs.
 */
public class ImageOptions extends BaseImageDecoder {

    public ImageOptions(boolean loggingEnabled) {
        super(loggingEnabled);
    }
}
