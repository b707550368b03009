/*
 * Shows one caption cue in an ExoPlayer SubtitleView. setText stores the text and pushes it to the
 * view once one exists, and createView builds the view on first call.
 */
package com.branovex.android.subtitles;

import android.content.Context;
import android.view.View;

import com.google.android.exoplayer2.text.CaptionStyleCompat;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.ui.SubtitleView;

import java.util.Collections;

class SubtitleViewRenderer implements SubtitleRenderer {

    private String text;
    private SubtitleView subtitleView;

    public SubtitleViewRenderer() {
        setText("Captions will look like this");
    }

    @Override
    public void apply(CaptionStyle style) {
        // createView must run before this so subtitleView is set, and style must be non-null. Only
        // the colors, edge type, edge color and typeface reach the view.
        final CaptionStyleCompat captionStyleCompat = new CaptionStyleCompat(style.foregroundColor, style.backgroundColor, style.windowColor, style.edgeType, style.edgeColor, style.typeface);
        subtitleView.setStyle(captionStyleCompat);
    }

    @Override
    public View createView(Context context) {
        // The view is built once and reused, seeded with the text stored so far.
        if (subtitleView == null) {
            subtitleView = new SubtitleView(context);
            subtitleView.setCues(Collections.singletonList(new Cue(text)));
        }
        return subtitleView;
    }

    @Override
    public void setText(String text) {
        this.text = text;
        if (subtitleView != null) {
            subtitleView.setCues(Collections.singletonList(new Cue(this.text)));
        }
    }
}
