/*
 * Custom view that renders subtitles from a parser helper into an offscreen ARGB bitmap, then
 * copies that bitmap onto its own canvas in onDraw. Nothing is drawn until setJNIHelper installs a
 * helper. applyStyle turns a CaptionStyle into the helper's render settings, and refreshRender
 * moves the helper to a playback position, scheduling a redraw only when the model changed. The
 * helper is held in an AtomicReference because refreshRender uses postInvalidate, while
 * ensureBitmap resizes the bitmap and its canvas on size changes and in onDraw.
 */
package com.branovex.sdk.subtitles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;

import com.branovex.android.subtitles.CaptionStyle;

import java.util.concurrent.atomic.AtomicReference;

public class SubtitlesView extends View {
    private SubtitlesRenderContext renderContext;
    private AtomicReference<SubtitleParserHelper> parserHelperRef = new AtomicReference<>();
    private ImagePool imagePool = null;

    /**
     * Offscreen target kept between frames; canvas always draws into bitmap, and ensureBitmap
     * replaces both together.
     */
    private Bitmap bitmap;
    private Canvas canvas;

    public SubtitlesView(Context context) {
        super(context);
        init(context);
    }

    public SubtitlesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SubtitlesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.TRANSPARENT);

        setFocusable(false);
        setFocusableInTouchMode(false);

        // Without this a View may skip onDraw, and all subtitle output comes from onDraw.
        setWillNotDraw(false);

        renderContext = new SubtitlesRenderContext(context);

        // Initialize the image pool with default configuration, but may be
        // replaced with override via #setImagePool() method.
        setImagePool(new ImagePool());

    }

    /**
     * First sizes the bitmap to the current view size. It then passes the render context's
     * overrideStyle through applyStyle, so the newly installed helper receives the current style
     * settings.
     */
    public void setJNIHelper(SubtitleParserHelper parserHelper) {
        ensureBitmap(getWidth(), getHeight());
        this.parserHelperRef.set(parserHelper);
        applyStyle(renderContext.overrideStyle);
    }

    /**
     * Configure a new image pool for this view. If not set, the view will install
     * an image pool with default configuration.
     */
    public void setImagePool(ImagePool imagePool) {
        this.imagePool = imagePool;
    }


    /**
     * The render context is always updated. Helper settings are pushed only when a helper is
     * installed, so a style applied earlier reaches a later helper through setJNIHelper.
     */
    public void applyStyle(CaptionStyle style) {

        renderContext.onStyleChange(style);

        // Propagate to the parser helper
        SubtitleParserHelper parserHelper = parserHelperRef.get();
        if (parserHelper != null) {
            if (style != null) {
                boolean autoFlowSet = style.textScale != CaptionStyle.defaultTextScale ||
                        style.hasForegroundColor;
                parserHelper.enableRenderAutoFlowText(autoFlowSet);
                parserHelper.enableRenderDrawOnCanvasArea(style.bold);

                parserHelper.setRenderFontScale(style.textScale);
                parserHelper.setRenderFontSize(style.textSize, style.hasTextSize);

                parserHelper.setRenderBottomMargin(style.paddingBottom);
                parserHelper.setRenderTopMargin(style.paddingTop);
                parserHelper.setRenderLeftMargin(style.paddingStart);
                parserHelper.setRenderRightMargin(style.paddingEnd);
                parserHelper.setRenderForegroundColor(style.foregroundColor, style.hasForegroundColor);
                parserHelper.setRenderBackgroundColor(style.backgroundColor, style.hasBackgroundColor);
                parserHelper.setRenderEdgeColor(style.edgeColor, style.hasEdgeColor);
                parserHelper.setRenderEdgeThickness(style.strokeWidth, style.hasStrokeWidth);
                parserHelper.setRenderEdgeBlurRadius(style.shadowRadius, style.hasShadowRadius);
                parserHelper.setRenderWindowColor(style.windowColor, style.hasWindowColor);
                parserHelper.setRenderRegionColor(style.edgeColor, style.hasCustomTypeface);
                parserHelper.setRenderEdgeType(style.edgeType);
                parserHelper.setImageScalingMode(style.textAlignment);
            } else {
                // A null style resets the helper to CaptionStyle defaults with every has-flag
                // false, font size 0, blur radius 0 and scaling mode 0.
                parserHelper.enableRenderAutoFlowText(false);
                parserHelper.enableRenderDrawOnCanvasArea(CaptionStyle.defaultBold);

                parserHelper.setRenderFontScale(CaptionStyle.defaultTextScale);
                parserHelper.setRenderFontSize(0, false);

                parserHelper.setRenderBottomMargin(CaptionStyle.defaultPaddingBottom);
                parserHelper.setRenderTopMargin(CaptionStyle.defaultPaddingTop);
                parserHelper.setRenderLeftMargin(CaptionStyle.defaultPaddingStart);
                parserHelper.setRenderRightMargin(CaptionStyle.defaultPaddingEnd);
                parserHelper.setRenderForegroundColor(CaptionStyle.defaultForegroundColor, false);
                parserHelper.setRenderBackgroundColor(CaptionStyle.defaultBackgroundColor, false);
                parserHelper.setRenderEdgeColor(CaptionStyle.defaultEdgeColor, false);
                parserHelper.setRenderEdgeThickness(CaptionStyle.defaultStrokeWidth, false);
                parserHelper.setRenderEdgeBlurRadius(0, false);
                parserHelper.setRenderWindowColor(CaptionStyle.defaultWindowColor, false);
                parserHelper.setRenderRegionColor(CaptionStyle.defaultEdgeColor, false);
                parserHelper.setRenderEdgeType(CaptionStyle.defaultEdgeType);
                parserHelper.setImageScalingMode(0);
            }
        }
    }


    public void setDebugRendering(boolean debugRendering) {
        SubtitleParserHelper parserHelper = parserHelperRef.get();
        if (parserHelper != null) {
            parserHelper.enableDebugRendering(debugRendering);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        SubtitleParserHelper parserHelper = parserHelperRef.get();
        if (parserHelper == null) {
            return;
        }

        int leftPadding = getPaddingLeft();
        int topPadding = getPaddingTop();
        int bottomPadding = getPaddingBottom();
        canvas.save();
        // Shifts output right by the left padding and up by the top plus bottom padding; with top
        // 8 and bottom 10, the bitmap is drawn 18 px higher.
        canvas.translate(leftPadding, -(topPadding + bottomPadding));

        // Covers a helper installed before the view had a size, when setJNIHelper could not
        // allocate a bitmap.
        if (bitmap == null || bitmap.isRecycled()) {
            ensureBitmap(getWidth(), getHeight());
        }

        // CLEAR mode erases the previous frame left in the persistent bitmap, whereas drawing
        // TRANSPARENT in the normal mode would leave the old pixels.
        this.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        renderContext.setCanvas(this.canvas);
        // Without an image pool nothing is rendered, yet the cleared bitmap is still drawn.
        if (imagePool != null) {
            imagePool.setCanvas(this.canvas);
            parserHelper.render(renderContext, imagePool);
        }

        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }


        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        SubtitleParserHelper parserHelper = parserHelperRef.get();
        // The bitmap is reallocated here only once a helper exists; otherwise setJNIHelper or
        // onDraw allocates it later.
        if (parserHelper != null) ensureBitmap(width, height);
    }

    public void setMeasuredVideoDimensions(int width, int height) {
        renderContext.setMeasuredVideoDimensions(width, height);
    }

    /**
     * Reallocates only when the size differs, recycling the old bitmap to release its pixel
     * memory. For a width or height of 0 or less, no new bitmap is made.
     */
    private void ensureBitmap(int width, int height) {
        if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
            if (bitmap != null) {
                bitmap.recycle();
            }

            if (width > 0 && height > 0) {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                canvas = new Canvas(bitmap);
            }
        }
    }

    /**
     * postInvalidate schedules the redraw on the UI thread, so this can be called from any thread.
     * Nothing is redrawn when no helper is installed or updateRenderModel returns false.
     */
    public void refreshRender(long currentPositionMs) {
        SubtitleParserHelper parserHelper = parserHelperRef.get();
        if (parserHelper != null && parserHelper.updateRenderModel(currentPositionMs)) {
            postInvalidate();
        }
    }
}
