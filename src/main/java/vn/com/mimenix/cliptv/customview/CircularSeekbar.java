/*
 * Draws a full grey track and a white arc from the top over progress / max of the circle, both on
 * the largest square centred in the view. setProgress clamps to 0..max and redraws only on a
 * change. Touch down and move turn the finger's angle into progress through the same method.
 */
package vn.com.mimenix.cliptv.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import vn.com.mimenix.cliptv.R;

/**
 * Ring that fills clockwise from the top as progress goes from 0 to max (seekbar_max in XML,
 * 100 by default). While touch is enabled, dragging on the ring sets the progress from the angle
 * of the finger; with touch disabled the view only draws and takes plain clicks.
 */
public class CircularSeekbar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 100;
    private int progress;
    private boolean touchEnabled = true;

    public CircularSeekbar(Context context) {
        this(context, null);
    }

    public CircularSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircularSeekbar);
            // Kept at least 1 so onDraw never divides by zero.
            max = Math.max(1, a.getInt(R.styleable.CircularSeekbar_seekbar_max, max));
            a.recycle();
        }
        float stroke = 4 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.GRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(Color.WHITE);
    }

    public void setProgress(int progress) {
        int clamped = Math.max(0, Math.min(max, progress));
        if (clamped != this.progress) {
            this.progress = clamped;
            invalidate();
        }
    }

    public void setIsTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A half-stroke inset on each side keeps the stroke inside the square.
        float inset = trackPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + inset;
        float top = (getHeight() - size) / 2 + inset;
        oval.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        canvas.drawOval(oval, trackPaint);
        canvas.drawArc(oval, -90, 360f * progress / max, false, progressPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) return super.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // atan2 of (dx, -dy) measures the angle clockwise from the top, since screen y grows
            // downward: right of centre gives 90, below gives 180, left gives -90 before the wrap.
            double angle = Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f, getHeight() / 2f - event.getY()));
            // Wraps the left half into 180..360 so the angle runs 0..360 clockwise from the top.
            if (angle < 0) angle += 360;
            // With max 100, 90 degrees gives round(25.0) = 25, and 359 degrees rounds up to 100.
            setProgress((int) Math.round(angle / 360 * max));
            // Consuming down and move keeps the drag coming to this view; other actions get the
            // default handling.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
