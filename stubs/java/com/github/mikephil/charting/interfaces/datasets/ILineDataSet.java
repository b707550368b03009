/* Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting), which only JitPack serves: the members the
 * player SDK's debug charts call, written from those callers; it draws plain lines and bars on a Canvas. */
package com.github.mikephil.charting.interfaces.datasets;

/** What a line chart reads of a data set. */
public interface ILineDataSet {
    int getEntryCount();
}
