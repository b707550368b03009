/* Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2), which no registry serves at that version:
 * only the members this project calls or overrides, written from those callers. It decodes and draws nothing. */
package com.google.android.exoplayer2.trackselection;

import android.graphics.Point;

/** Only the viewport sizing rule the project calls. */
public final class DefaultTrackSelector {
    private DefaultTrackSelector() {
    }

    /**
     * The largest size of the video's aspect ratio that fits the viewport; with orientation
     * changes allowed, the viewport is turned to match the video's orientation.
     */
    public static Point getMaxVideoSizeInViewport(boolean orientationMayChange, int viewportWidth, int viewportHeight,
                                                  int videoWidth, int videoHeight) {
        if (orientationMayChange && ((videoWidth > videoHeight) != (viewportWidth > viewportHeight))) {
            int tmp = viewportWidth;
            viewportWidth = viewportHeight;
            viewportHeight = tmp;
        }
        if (videoWidth * viewportHeight >= videoHeight * viewportWidth) {
            return new Point(viewportWidth, (int) Math.ceil((double) viewportWidth * videoHeight / videoWidth));
        } else {
            return new Point((int) Math.ceil((double) viewportHeight * videoWidth / videoHeight), viewportHeight);
        }
    }
}
