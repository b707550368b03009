/*
 * Draws one subtitle string on a canvas at a fixed position: first an edge effect picked by the
 * font context's edge type, then the text itself with the context's own paint. Drop-shadow, raised
 * and depressed effects redraw the text with a copied paint that is shadowed, or darkened and
 * shifted vertically; the outline effect strokes the glyph shapes.
 */
package com.branovex.sdk.subtitles;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;

import com.branovex.android.subtitles.CaptionStyle;

/**
 * SubtitleTextPainter is in charge of drawing one text together with its edge effect.
 */
class SubtitleTextPainter {
    private final float x, y;
    private final String text;
    private final FontContext fontContext;
    private final Canvas canvas;
    private final CaptionStyle style;
    private final float scale;

    SubtitleTextPainter(float x, float y, String text, FontContext fontContext, Canvas canvas,
                        CaptionStyle overrideStyle, float scale) {
        this.x = x;
        this.y = y;
        this.text = text;
        this.fontContext = fontContext;
        this.canvas = canvas;
        this.style = overrideStyle;
        this.scale = scale;
    }

    void draw() {

        if (text == null || text.isEmpty()) {
            return;
        }

        // The edge effect is drawn first so that the main text covers it.
        applyEdgeEffect(fontContext.edgeType, fontContext.outlineColorARGB);

        canvas.drawText(text, x, y, fontContext.textPaint);
    }

    private void applyEdgeEffect(int edgeType, int color) {
        assert text != null;
        // A copy, so that colour and shadow changes do not alter the shared paint used for the
        // main text.
        TextPaint paint = new TextPaint(fontContext.textPaint);
        switch (edgeType) {
            case 1: // outline

                drawOutline(color, fontContext.outlineThicknessPx, fontContext.outlineBlurRadiusPx);
                break;
            case 2: // drop shadow

                paint.setShadowLayer(5.0f, 3.0f, 3.0f, color);
                canvas.drawText(text, x, y, paint);
                break;
            case 3: // raised
                // Raised stacks two darker copies below the text (y+2, then y+1); depressed puts
                // one copy above it.
                paint.setColor(darkenColor(color, 3));
                canvas.drawText(text, x, y + 2, paint);
                paint.setColor(darkenColor(color, 2));
                canvas.drawText(text, x, y + 1, paint);
                break;
            case 4: // depressed
                paint.setColor(darkenColor(color, 3));
                canvas.drawText(text, x, y - 2, paint);
                break;
            default:
                break;
        }
    }

    private void drawOutline(int color, int thickness, int blurRadius) {
        if (color == Color.TRANSPARENT || thickness == 0 || text == null || text.isEmpty()) {
            return;
        }

        // Round the thickness up to whole pixels at the current scale, then double it
        float outlineThickness = thickness;
        // A zero scale skips rounding to avoid dividing by zero. Example: thickness 1 at scale 1.5
        // gives ceil(1.5)/1.5 ≈ 1.33, doubled to about 2.67.
        if (scale != 0) {
            outlineThickness = (float) (Math.ceil(outlineThickness * scale) / scale);
        }
        // A stroke is centred on the glyph edge, so doubling leaves the full thickness outside the
        // edge once the fill covers the inner half.
        outlineThickness *= 2;

        TextPaint paint = new TextPaint(fontContext.textPaint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(outlineThickness);
        paint.setColor(color);
        if (blurRadius > 0) {
            paint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
        }

        canvas.drawText(text, x, y, paint);
    }

    static int darkenColor(int color, int levels) {
        // Each level subtracts 16 from every RGB channel, clamped at 0, and alpha is kept; level 3
        // turns red 200 into 152.
        int scale = levels * 16;
        return Color.argb(Color.alpha(color),
                Math.max(0, Color.red(color) - scale),
                Math.max(0, Color.green(color) - scale),
                Math.max(0, Color.blue(color) - scale));
    }


}
