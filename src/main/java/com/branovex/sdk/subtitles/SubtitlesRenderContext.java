/*
 * Wraps the subtitle Canvas in a small drawing API and holds the caption style override and the
 * measured video size used for text. Each drawing call does nothing while no canvas is set, and
 * the canvas size getters then return zero. Each text fragment is drawn by a new
 * SubtitleTextPainter, scaled from video width to canvas width. Lines and rectangles reuse two
 * Paint objects whose colour, alpha and style are set on each call.
 */
package com.branovex.sdk.subtitles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;

import com.branovex.android.subtitles.CaptionStyle;

class SubtitlesRenderContext {
    /**
     * Reused across calls: its stroke style is fixed in the constructor, while colour and alpha
     * are set on each draw.
     */
    private final Paint linePaint;
    private final Paint rectPaint;

    CaptionStyle overrideStyle;
    final Context context;
    private Canvas subtitlesCanvas;
    private int videoWidth = 0;
    private int videoHeight = 0;

    SubtitlesRenderContext(Context context) {
        this.context = context;
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        rectPaint = new Paint();
    }

    void setCanvas(Canvas subtitlesCanvas) {
        this.subtitlesCanvas = subtitlesCanvas;
    }

    void onStyleChange(CaptionStyle overrideStyle) {
        this.overrideStyle = overrideStyle;
    }

    void setMeasuredVideoDimensions(int measuredWidth, int measuredHeight) {
        this.videoWidth = measuredWidth;
        this.videoHeight = measuredHeight;
    }

    public int getCanvasWidth() {
        return subtitlesCanvas != null ? subtitlesCanvas.getWidth() : 0;
    }

    public int getCanvasHeight() {
        return subtitlesCanvas != null ? subtitlesCanvas.getHeight() : 0;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void save() {
        if (subtitlesCanvas == null) {
            return;
        }
        subtitlesCanvas.save();
    }

    public void restore() {
        if (subtitlesCanvas == null) {
            return;
        }
        subtitlesCanvas.restore();
    }

    public void translate(int x, int y) {
        if (subtitlesCanvas == null) {
            return;
        }
        subtitlesCanvas.translate(x, y);
    }

    public void scale(float px, float py) {
        if (subtitlesCanvas == null) {
            return;
        }
        subtitlesCanvas.scale(px, py);
    }

    /**
     * The clip intersects the current one and stays in force until restore, so callers pair it
     * with save and restore.
     */
    public void clipRect(int x, int y, int width, int height) {
        if (subtitlesCanvas == null) {
            return;
        }
        subtitlesCanvas.clipRect(x, y, width, height);
    }

    public void drawTextFragment(float x, float y, String text, FontContext fontContext) {
        if (subtitlesCanvas == null) {
            return;
        }
        // The scale is canvas width over video width; for example, a 1920-pixel canvas over
        // 1280-pixel video gives 1.5. Before the video size is known the scale is 1.
        SubtitleTextPainter painter = new SubtitleTextPainter(x, y, text, fontContext, subtitlesCanvas, overrideStyle,
                videoWidth == 0 ? 1f : ((float)getCanvasWidth() / videoWidth));

        painter.draw();
    }

    public void drawLine(int left, int top, int right, int bottom, int color, float opacity) {
        // A fully transparent colour or an opacity of zero or less draws nothing.
        if (subtitlesCanvas == null || color == Color.TRANSPARENT || opacity <= 0) {
            return;
        }

        linePaint.setColor(color);
        // Opacity from 0 to 1 becomes alpha from 0 to 255; for example, 0.5 gives 127.5, which
        // rounds to 128. Setting alpha after the colour replaces the colour's own alpha.
        linePaint.setAlpha(Math.round(opacity * 255.0f));
        subtitlesCanvas.drawLine(left, top, right, bottom, linePaint);
    }

    private void drawRectImpl(int left, int top, int right, int bottom, int color, float opacity, boolean fill) {
        if (subtitlesCanvas == null || color == Color.TRANSPARENT || opacity <= 0) {
            return;
        }

        rectPaint.setColor(color);
        rectPaint.setStyle(fill ? Paint.Style.FILL : Paint.Style.STROKE);
        rectPaint.setAlpha(Math.round(opacity * 255.0f));
        subtitlesCanvas.drawRect(left, top, right, bottom, rectPaint);
    }

    public void drawRect(int left, int top, int right, int bottom, int color, float opacity, boolean fill) {
        if (subtitlesCanvas == null || color == Color.TRANSPARENT || opacity <= 0) {
            return;
        }

        rectPaint.setColor(color);
        // fill chooses solid or outline; the style is set on every call because rectPaint is
        // shared.
        rectPaint.setStyle(fill ? Paint.Style.FILL : Paint.Style.STROKE);
        rectPaint.setAlpha(Math.round(opacity * 255.0f));
        subtitlesCanvas.drawRect(left, top, right, bottom, rectPaint);
    }

    public void eraseRect(int x, int y, int width, int height) {
        if (subtitlesCanvas == null) {
            return;
        }
        // As in clipRect, the last two arguments are right and bottom.
        Rect clearRect = new Rect(x, y, width, height);

        // Saving first keeps the clip from affecting later drawing.
        subtitlesCanvas.save();
        subtitlesCanvas.clipRect(clearRect);
        // CLEAR mode sets the clipped pixels to fully transparent rather than blending over them.
        subtitlesCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        subtitlesCanvas.restore();
    }
}
