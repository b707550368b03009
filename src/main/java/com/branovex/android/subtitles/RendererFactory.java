/*
 * Produces a SubtitleRenderer through its single create method.
 */
package com.branovex.android.subtitles;

public interface RendererFactory {

    SubtitleRenderer create();

}
