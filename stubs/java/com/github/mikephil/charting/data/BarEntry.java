/* Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting), which only JitPack serves: the members the
 * player SDK's debug charts call, written from those callers; it draws plain lines and bars on a Canvas. */
package com.github.mikephil.charting.data;

/** A bar: a stack of values, drawn one segment after another; its y is their sum. */
public class BarEntry extends Entry {
    private float[] vals;

    public BarEntry(float x, float[] vals) {
        super(x, sum(vals));
        this.vals = vals;
    }

    public void setVals(float[] vals) {
        this.vals = vals;
        setY(sum(vals));
    }

    public float[] getYVals() {
        return vals;
    }

    private static float sum(float[] vals) {
        float s = 0;
        for (float v : vals) {
            s += v;
        }
        return s;
    }
}
