/* Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting), which only JitPack serves: the members the
 * player SDK's debug charts call, written from those callers; it draws plain lines and bars on a Canvas. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;

import java.util.List;

/**
 * A chart view with an x axis, a left and a right y axis and a legend; subclasses draw the data
 * into the content rectangle above the legend.
 */
public abstract class BarLineChartBase<T extends ChartData<?>> extends View {
    protected final XAxis xAxis = new XAxis();
    protected final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected final Legend legend = new Legend();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected T data;
    private Description description = new Description();
    private boolean drawGridBackground = true;
    private boolean drawBorders;
    private boolean touchEnabled = true;

    public BarLineChartBase(Context context) {
        this(context, null);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setTextSize(10 * context.getResources().getDisplayMetrics().density);
    }

    public void setData(T data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public T getData() {
        return data;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /** The data changed: the chart is drawn again from it. */
    public void notifyDataSetChanged() {
        if (data != null) {
            data.notifyDataChanged();
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchEnabled && super.onTouchEvent(event);
    }

    /** The legend's entries when none are set: one per data set, in its first colour. */
    protected abstract List<LegendEntry> dataLegend();

    protected abstract void drawData(Canvas canvas, RectF content);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            return;
        }
        float line = paint.getTextSize() * 1.5f;
        RectF content = new RectF(getPaddingLeft() + line, getPaddingTop() + line,
                getWidth() - getPaddingRight() - line, getHeight() - getPaddingBottom() - (legend.isEnabled() ? 2 * line : line));
        if (content.width() <= 0 || content.height() <= 0) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        drawData(canvas, content);
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.BLACK);
            canvas.drawRect(content, paint);
        }
        if (legend.isEnabled()) {
            List<LegendEntry> entries = legend.getCustom() != null ? legend.getCustom() : dataLegend();
            float x = content.left;
            float y = getHeight() - getPaddingBottom() - line / 2;
            paint.setStyle(Paint.Style.FILL);
            for (LegendEntry e : entries) {
                paint.setColor(e.formColor);
                canvas.drawRect(x, y - line / 2, x + line / 2, y, paint);
                x += line;
                String label = e.label != null ? e.label : "";
                paint.setColor(legend.getTextColor());
                canvas.drawText(label, x, y, paint);
                x += paint.measureText(label) + line;
            }
        }
    }

    /** Draws a value axis's grid lines, axis line and min/max labels; horizontal means values run left to right. */
    protected void drawValueAxis(Canvas canvas, YAxis axis, RectF content, float min, float max, boolean horizontal) {
        if (!axis.isEnabled()) {
            return;
        }
        boolean left = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1f);
        paint.setColor(Color.GRAY);
        if (axis.isDrawGridLinesEnabled()) {
            for (int i = 0; i <= 4; i++) {
                float f = i / 4f;
                if (horizontal) {
                    float x = content.left + f * content.width();
                    canvas.drawLine(x, content.top, x, content.bottom, paint);
                } else {
                    float y = content.bottom - f * content.height();
                    canvas.drawLine(content.left, y, content.right, y, paint);
                }
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            if (horizontal) {
                float y = left ? content.top : content.bottom;
                canvas.drawLine(content.left, y, content.right, y, paint);
            } else {
                float x = left ? content.left : content.right;
                canvas.drawLine(x, content.top, x, content.bottom, paint);
            }
        }
        if (axis.isDrawLabelsEnabled()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(axis.getTextColor());
            String lo = format(min);
            String hi = format(max);
            if (horizontal) {
                float y = left ? content.top - 2 : content.bottom + paint.getTextSize();
                canvas.drawText(lo, content.left, y, paint);
                canvas.drawText(hi, content.right - paint.measureText(hi), y, paint);
            } else {
                float x = left ? content.left : content.right - paint.measureText(hi);
                canvas.drawText(hi, x, content.top + paint.getTextSize(), paint);
                canvas.drawText(lo, x, content.bottom - 2, paint);
            }
        }
    }

    protected static String format(float v) {
        return String.format(java.util.Locale.US, "%.2f", v);
    }
}
