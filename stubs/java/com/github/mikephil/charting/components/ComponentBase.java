/* Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting), which only JitPack serves: the members the
 * player SDK's debug charts call, written from those callers; it draws plain lines and bars on a Canvas. */
package com.github.mikephil.charting.components;

import android.graphics.Color;

/** A part of a chart that has a text colour and can be switched off. */
public abstract class ComponentBase {
    protected boolean enabled = true;
    protected int textColor = Color.BLACK;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }
}
