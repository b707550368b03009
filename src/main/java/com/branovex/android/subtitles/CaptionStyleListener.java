package com.branovex.android.subtitles;

/**
 * Receives caption style updates.
 */
public interface CaptionStyleListener {

    /**
     * Applies a new caption style.
     *
     * @param style to apply
     */
    void apply(CaptionStyle style);

}
