/*
 * Supplies SubtitleViewRenderer instances as the RendererFactory implementation.
 */
package com.branovex.android.subtitles;

public class SubtitleRendererFactory implements RendererFactory {

    @Override
    public SubtitleRenderer create() {
        return new SubtitleViewRenderer();
    }


}
