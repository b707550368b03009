/* Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting), which only JitPack serves: the members the
 * player SDK's debug charts call, written from those callers; it draws plain lines and bars on a Canvas. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Lines through the entries of each data set, scaled to the x range of all entries and to the
 * value range of the set's axis (limit lines included).
 */
public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected List<LegendEntry> dataLegend() {
        List<LegendEntry> entries = new ArrayList<>();
        for (ILineDataSet s : data.getDataSets()) {
            LineDataSet set = (LineDataSet) s;
            entries.add(new LegendEntry(set.getLabel(), Legend.LegendForm.DEFAULT, Float.NaN, Float.NaN, null, set.getColor(0)));
        }
        return entries;
    }

    /** {min, max} of the values on one axis; 0..1 when it holds none. */
    private float[] range(YAxis axis) {
        // This stub widens the range to take in the axis's limit lines and adds no spare room
        // above or below; MPAndroidChart's YAxis leaves limit lines out of the range and by
        // default pads it by 10% at the top and bottom.
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (ILineDataSet s : data.getDataSets()) {
            LineDataSet set = (LineDataSet) s;
            if (set.getAxisDependency() != axis.getAxisDependency()) {
                continue;
            }
            for (int i = 0; i < set.getEntryCount(); i++) {
                min = Math.min(min, set.getEntryForIndex(i).getY());
                max = Math.max(max, set.getEntryForIndex(i).getY());
            }
        }
        for (LimitLine l : axis.getLimitLines()) {
            min = Math.min(min, l.getLimit());
            max = Math.max(max, l.getLimit());
        }
        if (min > max) {
            return new float[]{0f, 1f};
        }
        return min == max ? new float[]{min - 1f, max + 1f} : new float[]{min, max};
    }

    @Override
    protected void drawData(Canvas canvas, RectF content) {
        float xMin = Float.MAX_VALUE;
        float xMax = -Float.MAX_VALUE;
        for (ILineDataSet s : data.getDataSets()) {
            LineDataSet set = (LineDataSet) s;
            for (int i = 0; i < set.getEntryCount(); i++) {
                xMin = Math.min(xMin, set.getEntryForIndex(i).getX());
                xMax = Math.max(xMax, set.getEntryForIndex(i).getX());
            }
        }
        if (xMin >= xMax) {
            xMin = xMin > xMax ? 0f : xMin - 1f;
            xMax = xMin + 1f;
        }
        float[] left = range(axisLeft);
        float[] right = range(axisRight);
        drawValueAxis(canvas, axisLeft, content, left[0], left[1], false);
        drawValueAxis(canvas, axisRight, content, right[0], right[1], false);
        for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
            float[] r = axis == axisLeft ? left : right;
            for (LimitLine l : axis.getLimitLines()) {
                float y = toY(l.getLimit(), r, content);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(l.getLineWidth());
                paint.setColor(l.getLineColor());
                canvas.drawLine(content.left, y, content.right, y, paint);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(l.getTextColor());
                canvas.drawText(l.getLabel() != null ? l.getLabel() : "", content.left + 4, y - 2, paint);
            }
        }
        for (ILineDataSet s : data.getDataSets()) {
            LineDataSet set = (LineDataSet) s;
            float[] r = set.getAxisDependency() == YAxis.AxisDependency.LEFT ? left : right;
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float x = content.left + (e.getX() - xMin) / (xMax - xMin) * content.width();
                float y = toY(e.getY(), r, content);
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
                if (set.isDrawCirclesEnabled()) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(set.getCircleColor());
                    // This stub sizes each circle at twice the line width; MPAndroidChart draws it
                    // with the data set's own circle radius, whatever the line width.
                    canvas.drawCircle(x, y, set.getLineWidth() * 2, paint);
                }
                if (set.isDrawValuesEnabled()) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(set.getColor(i));
                    // This stub colours value labels with the set's colour cycle; MPAndroidChart
                    // draws them in the set's value text colour.
                    canvas.drawText(format(e.getY()), x, y - 4, paint);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(set.getLineWidth());
            paint.setColor(set.getColor(0));
            canvas.drawPath(path, paint);
        }
    }

    private static float toY(float value, float[] range, RectF content) {
        return content.bottom - (value - range[0]) / (range[1] - range[0]) * content.height();
    }
}
