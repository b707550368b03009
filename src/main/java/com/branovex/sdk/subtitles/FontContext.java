/*
 * Builds one TextPaint per text style for subtitle drawing and reports the font metrics and text
 * widths taken from it. The constructor stores the outline and edge settings unchanged. It
 * resolves the typeface through SubtitleFonts, and the render context's override caption style
 * replaces the cue's family when that style carries a custom typeface.
 * SubtitlesRenderContext.drawTextFragment takes a FontContext and passes it on to the text
 * painter.
 */
package com.branovex.sdk.subtitles;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.branovex.android.subtitles.SubtitleFonts;

class FontContext {
    private static final String TAG = FontContext.class.getSimpleName();

    final TextPaint textPaint;
    final int outlineThicknessPx;
    final int outlineBlurRadiusPx;
    final int outlineColorARGB;
    final int edgeType;
    private final SubtitlesRenderContext renderContext;

    public FontContext(SubtitlesRenderContext renderContext,
                       int color, String typeFace, float fontSize,
                       boolean isUnderline, boolean isLineThrough,
                       boolean isOverline, boolean isBold, boolean isItalic, boolean isOblique,
                       int outlineThicknessPx, int outlineBlurRadiusPx, int outlineColorARGB, int edgeType) {
        this.renderContext = renderContext;
        this.outlineThicknessPx = outlineThicknessPx;
        this.outlineBlurRadiusPx = outlineBlurRadiusPx;
        this.outlineColorARGB = outlineColorARGB;
        this.edgeType = edgeType;
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        textPaint.setUnderlineText(isUnderline);
        textPaint.setStrikeThruText(isLineThrough);
        //TODO: additional flags
        textPaint.setTypeface(getTypeFace(typeFace, isBold, isItalic, isOblique));
        textPaint.setTextSize(fontSize);
        textPaint.setColor(color);
        // Left alignment makes the x given to drawing calls the fragment's left edge rather than
        // its centre.
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    /**
     * Paint.ascent() is negative above the baseline, so it is negated to give a positive height;
     * for example, -18 becomes 18.
     */
    float ascent() {
        return -textPaint.ascent();
    }

    float descent() {
        return textPaint.descent();
    }

    /**
     * Null and empty text measure as 0 without calling the paint.
     */
    float measureTextWidth(String text) {
        return text == null || text.isEmpty() ? 0 : textPaint.measureText(text);
    }

    private Typeface getTypeFace(String typeFace, boolean isBold, boolean isItalic, boolean isOblique) {
        int style = getFontStyle(isBold, isItalic, isOblique);
        // The caption style's typeface replaces the cue's family only when overrideStyle is set
        // and it carries a custom typeface. The computed style is applied in both cases.
        if (renderContext.overrideStyle != null && renderContext.overrideStyle.hasCustomTypeface) {
            return SubtitleFonts.getTypefaceWithStyle(renderContext.overrideStyle.typeface, style);
        } else {
            return SubtitleFonts.getTypefaceWithStyle(SubtitleFonts.getTypefaceByFamily(typeFace, renderContext.context), style);
        }
    }

    /**
     * Builds a Typeface style int in which bold adds 1 and italic or oblique adds 2, matching
     * NORMAL 0, BOLD 1, ITALIC 2 and BOLD_ITALIC 3. Bold with oblique gives 3, and italic with
     * oblique still adds only 2.
     */
    private static int getFontStyle(boolean isBold, boolean isItalic, boolean isOblique) {
        int style = 0;
        if (isBold) {
            style += 1;
        }
        if (isItalic) {
            style += 2;
        } else if (isOblique) {
            style += 2;
        }
        return style;
    }
}
