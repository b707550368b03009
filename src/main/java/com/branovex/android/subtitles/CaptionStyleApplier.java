package com.branovex.android.subtitles;

import com.google.android.exoplayer2.text.CaptionStyleCompat;
import com.google.android.exoplayer2.ui.SubtitleView;

/**
 * Pushes caption styles onto a single SubtitleView given at construction.
 */
public class CaptionStyleApplier implements CaptionStyleListener {

    private final SubtitleView subtitleView;

    public CaptionStyleApplier(SubtitleView subtitleView) {
        this.subtitleView = subtitleView;
    }

    @Override
    public void apply(CaptionStyle style) {
        // A null style resets the view to CaptionStyleCompat.DEFAULT. Only the colors, edge
        // type, edge color and typeface are carried over.
        CaptionStyleCompat newCaptionStyle = style != null ? new CaptionStyleCompat(style.foregroundColor, style.backgroundColor, style.windowColor, style.edgeType, style.edgeColor, style.typeface) : CaptionStyleCompat.DEFAULT;
        subtitleView.setStyle(newCaptionStyle);
        subtitleView.setTranslationY(style != null ? style.verticalOffset : 0);
    }

}
