/*
 * Transparent FrameLayout container that exposes a SubtitlesView and forwards the measured video
 * size to it when one is present.
 */
package com.branovex.sdk.subtitles;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SubtitleViewWrapper extends FrameLayout {
    private SubtitlesView subtitlesView;

    public SubtitleViewWrapper (Context context) {
        super(context);
        initView();
    }

    public SubtitleViewWrapper (Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SubtitleViewWrapper (Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Transparent, so the container itself paints nothing behind the subtitles.
        setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * The dimensions are dropped silently while subtitlesView is null.
     */
    public void setMeasuredVideoDimensions(int measuredWidth, int measuredHeight) {
        if (subtitlesView != null) {
            subtitlesView.setMeasuredVideoDimensions(measuredWidth, measuredHeight);
        }
    }

    public SubtitlesView getSubtitlesView() {
        return subtitlesView;
    }
}
