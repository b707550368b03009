/*
 * A Fresco drawee view that derives one side of its measured size from the other, using an integer
 * ratio and a keepRatio flag. The constructors all reach the three-argument form, which reads
 * these from XML once. onMeasure then turns the derived side into an EXACTLY spec before handing
 * both specs to the drawee view.
 */
package vn.com.mimenix.cliptv.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;

import vn.com.mimenix.cliptv.R;

public class FreshcoAutoResizeImageView extends SimpleDraweeView {

    /**
     * Ratio terms that divide each other in onMeasure; both default to 1, which gives a square.
     */
    private int scaleWidth = 1, scaleHeight = 1;
    private boolean keepRatio = false;

    public FreshcoAutoResizeImageView(Context context) {
        this(context, null);
    }

    public FreshcoAutoResizeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.circularImageViewStyle);
    }

    public FreshcoAutoResizeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, vn.com.mimenix.projectbase.R.styleable.AutoResizeKeepRatio,
                defStyleAttr, 0);

        // Reads the styleable by index and falls back to 1, 1 and false when an attribute is
        // absent; recycle must follow so the TypedArray is released.
        scaleHeight = a.getInt(1, 1);
        scaleWidth = a.getInt(2, 1);
        keepRatio = a.getBoolean(0, false);

        a.recycle();
    }

    /**
     * The setters only store the value and do not request a layout, so a new ratio takes effect on
     * the next measure pass.
     */
    public void setScaleWidth(int scaleWidth) {
        this.scaleWidth = scaleWidth;
    }

    public void setScaleHeight(int scaleHeight) {
        this.scaleHeight = scaleHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Multiplying before dividing keeps precision. With scaleWidth 16 and scaleHeight 9, a
        // width of 300 gives a height of 300*9/16 = 168, since integer division drops the
        // fraction. With keepRatio set, a height of 200 gives a width of 355.
        if (keepRatio) {
            // width follows the height by the configured ratio
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(heightMeasureSpec) * scaleWidth / scaleHeight,
                    View.MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // height follows the width by the configured ratio
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(widthMeasureSpec) * scaleHeight / scaleWidth,
                    View.MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
