/*
 * Clips all drawing to a circle centred in the view, with a radius of half the shorter side. A
 * 200×100 view draws inside a circle centred at (100, 50) with radius 50, cutting off the sides.
 */
package vn.com.mimenix.clipvn.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An image view that shows its picture inside a circle (the account's avatar). */
public class NativeCircularImage extends ImageView {

    private final Path circle = new Path();

    public NativeCircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The one Path is rebuilt on every draw, so a change in the view's size is followed
        // without allocating a new path.
        circle.reset();
        circle.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // save and restore confine the clip to this view's own drawing.
        canvas.save();
        canvas.clipPath(circle);
        super.onDraw(canvas);
        canvas.restore();
    }
}
