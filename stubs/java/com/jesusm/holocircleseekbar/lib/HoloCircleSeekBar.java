// Stand-in for com.jesusm.holocircleseekbar.lib.HoloCircleSeekBar (HoloCircleSeekBar library, not
// served): a circular seek bar drawn on a Canvas. The wheel runs clockwise from start_angle to
// end_angle (degrees, 0 = three o'clock); the part up to the value is drawn in the active colour,
// with the pointer and its halo at the value and the value as text in the middle. A touch moves the
// value to the angle touched. Attributes are read through the library's R
// (com.example.jesus.lib.R), whose ids src/main/res/values/public.xml pins.
package com.jesusm.holocircleseekbar.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.example.jesus.lib.R;

public class HoloCircleSeekBar extends View {

    private final Paint wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint haloPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF wheelRect = new RectF();

    private int max;
    private int value;
    private float startAngle;
    private float sweep;
    private float pointerSize;
    private boolean showText;

    public HoloCircleSeekBar(Context context) {
        this(context, null);
    }

    public HoloCircleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HoloCircleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HoloCircleSeekBar, defStyleAttr, 0);
        max = Math.max(1, a.getInt(R.styleable.HoloCircleSeekBar_max, 100));
        value = Math.max(0, Math.min(max, a.getInt(R.styleable.HoloCircleSeekBar_init_position, 0)));
        startAngle = a.getInt(R.styleable.HoloCircleSeekBar_start_angle, 0);
        float endAngle = a.getInt(R.styleable.HoloCircleSeekBar_end_angle, 360);
        sweep = endAngle > startAngle ? endAngle - startAngle : endAngle - startAngle + 360;
        pointerSize = a.getDimension(R.styleable.HoloCircleSeekBar_pointer_size, 7 * density);
        showText = a.getBoolean(R.styleable.HoloCircleSeekBar_show_text, true);
        wheelPaint.setStyle(Paint.Style.STROKE);
        wheelPaint.setStrokeWidth(a.getDimension(R.styleable.HoloCircleSeekBar_wheel_size, 4 * density));
        wheelPaint.setColor(a.getColor(R.styleable.HoloCircleSeekBar_wheel_unactive_color, Color.GRAY));
        activePaint.set(wheelPaint);
        activePaint.setColor(a.getColor(R.styleable.HoloCircleSeekBar_wheel_active_color, Color.CYAN));
        pointerPaint.setColor(a.getColor(R.styleable.HoloCircleSeekBar_pointer_color, Color.CYAN));
        haloPaint.setColor(a.getColor(R.styleable.HoloCircleSeekBar_pointer_halo_color, 0x5000FFFF));
        textPaint.setColor(a.getColor(R.styleable.HoloCircleSeekBar_text_color, Color.WHITE));
        textPaint.setTextSize(a.getDimension(R.styleable.HoloCircleSeekBar_text_size, 16 * density));
        textPaint.setTextAlign(Paint.Align.CENTER);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int preferred = (int) (100 * getResources().getDisplayMetrics().density);
        int size = Math.min(resolveSize(preferred, widthMeasureSpec), resolveSize(preferred, heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        float inset = pointerSize * 1.5f + wheelPaint.getStrokeWidth() / 2;
        float radius = Math.max(0, Math.min(w, h) / 2f - inset);
        wheelRect.set(w / 2f - radius, h / 2f - radius, w / 2f + radius, h / 2f + radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float valueSweep = sweep * value / max;
        canvas.drawArc(wheelRect, startAngle, sweep, false, wheelPaint);
        canvas.drawArc(wheelRect, startAngle, valueSweep, false, activePaint);
        double angle = Math.toRadians(startAngle + valueSweep);
        float radius = wheelRect.width() / 2;
        float x = wheelRect.centerX() + (float) (radius * Math.cos(angle));
        float y = wheelRect.centerY() + (float) (radius * Math.sin(angle));
        canvas.drawCircle(x, y, pointerSize * 1.5f, haloPaint);
        canvas.drawCircle(x, y, pointerSize, pointerPaint);
        if (showText) {
            float baseline = wheelRect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(String.valueOf(value), wheelRect.centerX(), baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled())
            return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float degrees = (float) Math.toDegrees(Math.atan2(
                        event.getY() - wheelRect.centerY(), event.getX() - wheelRect.centerX()));
                float fromStart = ((degrees - startAngle) % 360 + 360) % 360;
                if (fromStart <= sweep) {
                    value = Math.round(fromStart / sweep * max);
                    invalidate();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
