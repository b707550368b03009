/*
 * Draws a progress ring as two arcs on one square centred in the view: the white part runs
 * clockwise from the top over the progress fraction, and the grey part covers the rest.
 * setProgress clamps the value and redraws.
 */
package vn.com.mimenix.cliptv.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top as the progress grows towards max (android:max in
 * the layout, default 100).
 */
public class DonutProgress extends View {
  private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

  private final Paint finishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint unfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final RectF ring = new RectF();
  private int max = 100;
  private int progress = 0;

  public DonutProgress(Context context) {
    this(context, null);
  }

  public DonutProgress(Context context, AttributeSet attrs) {
    super(context, attrs);
    if (attrs != null) {
      // Clamped to at least 1 so the sweep in onDraw never divides by zero.
      max = Math.max(1, attrs.getAttributeIntValue(ANDROID_NS, "max", max));
    }
    float stroke = DensityUtils.dpToPx(getResources(), 4);
    finishedPaint.setStyle(Paint.Style.STROKE);
    finishedPaint.setStrokeWidth(stroke);
    finishedPaint.setColor(Color.WHITE);
    unfinishedPaint.setStyle(Paint.Style.STROKE);
    unfinishedPaint.setStrokeWidth(stroke);
    unfinishedPaint.setColor(Color.DKGRAY);
  }

  /** Values past max are kept at max. */
  public void setProgress(int progress) {
    this.progress = Math.min(Math.max(progress, 0), max);
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Strokes are centred on the path, so insetting by half the stroke keeps the ring inside the
    // square.
    float inset = finishedPaint.getStrokeWidth() / 2f;
    float size = Math.min(getWidth(), getHeight());
    float left = (getWidth() - size) / 2f;
    float top = (getHeight() - size) / 2f;
    ring.set(left + inset, top + inset, left + size - inset, top + size - inset);
    // With progress 25 and max 100 the sweep is 90 degrees: white from -90 (top) to 0 (right),
    // then grey from 0 over the remaining 270.
    float sweep = 360f * progress / max;
    canvas.drawArc(ring, -90f + sweep, 360f - sweep, false, unfinishedPaint);
    canvas.drawArc(ring, -90f, sweep, false, finishedPaint);
  }
}
