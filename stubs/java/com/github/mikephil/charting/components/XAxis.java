/* Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting), which only JitPack serves: the members the
 * player SDK's debug charts call, written from those callers; it draws plain lines and bars on a Canvas. */
package com.github.mikephil.charting.components;

/** The horizontal axis of a line chart (the vertical one of a horizontal bar chart). */
public class XAxis extends AxisBase {
}
