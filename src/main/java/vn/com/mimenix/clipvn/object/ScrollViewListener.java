/*
 * Callback an ObservableScrollView calls with its new and previous scroll offsets.
 */
package vn.com.mimenix.clipvn.object;

public interface ScrollViewListener {
    void onScrollChanged(vn.com.mimenix.clipvn.base.ObservableScrollView view, int x, int y, int oldX, int oldY);
}
