/*
 * Overrides only measurement: one side's size is derived from the other before the image view
 * measures itself.
 */
package vn.com.mimenix.projectbase.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import vn.com.mimenix.projectbase.R;

/**
 * An image view whose height follows its width by the ratio scaleHeight:scaleWidth
 * (R.styleable.AutoResizeKeepRatio); with keepRatio the width follows the height instead.
 */
public class AutoResizeImageView extends AppCompatImageView {

    private int scaleWidth = 1;
    private int scaleHeight = 1;
    private boolean keepRatio;

    public AutoResizeImageView(Context context) {
        this(context, null);
    }

    public AutoResizeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoResizeKeepRatio);
        keepRatio = a.getBoolean(R.styleable.AutoResizeKeepRatio_keepRatio, false);
        scaleHeight = a.getInt(R.styleable.AutoResizeKeepRatio_scaleHeight, 1);
        scaleWidth = a.getInt(R.styleable.AutoResizeKeepRatio_scaleWidth, 1);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Multiplies before dividing to keep integer precision. For example, width 300 with
        // scaleHeight 9 and scaleWidth 16 gives 300*9/16 = 168. The dividing scale must not be
        // zero.
        if (keepRatio)
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) * scaleWidth / scaleHeight, MeasureSpec.EXACTLY);
        else
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) * scaleHeight / scaleWidth, MeasureSpec.EXACTLY);
        // The derived side is passed as EXACTLY, so it replaces the parent's constraint on that
        // side and the view takes that size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
