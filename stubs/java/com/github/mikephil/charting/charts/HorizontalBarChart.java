/* Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting), which only JitPack serves: the members the
 * player SDK's debug charts call, written from those callers; it draws plain lines and bars on a Canvas. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal bars, one row per entry, values running left to right; a stacked entry's segments
 * follow one another from 0, each in the data set's colour of that segment.
 */
public class HorizontalBarChart extends BarLineChartBase<BarData> {
    private boolean drawValueAboveBar = true;

    public HorizontalBarChart(Context context) {
        super(context);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    @Override
    protected List<LegendEntry> dataLegend() {
        List<LegendEntry> entries = new ArrayList<>();
        for (BarDataSet set : data.getDataSets()) {
            entries.add(new LegendEntry(set.getLabel(), Legend.LegendForm.DEFAULT, Float.NaN, Float.NaN, null, set.getColor(0)));
        }
        return entries;
    }

    @Override
    protected void drawData(Canvas canvas, RectF content) {
        List<BarEntry> rows = new ArrayList<>();
        List<BarDataSet> owners = new ArrayList<>();
        float min = 0f;
        float max = 0f;
        for (BarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                rows.add(e);
                owners.add(set);
                float acc = 0f;
                for (float v : e.getYVals()) {
                    acc += v;
                    min = Math.min(min, acc);
                    max = Math.max(max, acc);
                }
            }
        }
        if (min == max) {
            max = min + 1f;
        }
        drawValueAxis(canvas, axisLeft, content, min, max, true);
        drawValueAxis(canvas, axisRight, content, min, max, true);
        if (rows.isEmpty()) {
            return;
        }
        float rowHeight = content.height() / rows.size();
        paint.setStyle(Paint.Style.FILL);
        for (int r = 0; r < rows.size(); r++) {
            BarDataSet set = owners.get(r);
            float top = content.top + r * rowHeight + rowHeight * 0.1f;
            float bottom = top + rowHeight * 0.8f;
            float acc = 0f;
            float[] vals = rows.get(r).getYVals();
            for (int s = 0; s < vals.length; s++) {
                float from = content.left + (acc - min) / (max - min) * content.width();
                acc += vals[s];
                float to = content.left + (acc - min) / (max - min) * content.width();
                paint.setColor(set.getColor(s));
                canvas.drawRect(Math.min(from, to), top, Math.max(from, to), bottom, paint);
                if (set.isDrawValuesEnabled()) {
                    paint.setColor(axisLeft.getTextColor());
                    canvas.drawText(format(vals[s]), Math.min(from, to), drawValueAboveBar ? top : bottom, paint);
                }
            }
        }
    }
}
