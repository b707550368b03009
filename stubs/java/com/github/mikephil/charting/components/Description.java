/* Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting), which only JitPack serves: the members the
 * player SDK's debug charts call, written from those callers; it draws plain lines and bars on a Canvas. */
package com.github.mikephil.charting.components;

/** The chart's description text; the debug charts set none, so none is drawn. */
public class Description extends ComponentBase {
}
