/*
 * Callback with a single no-argument method for going back.
 */
package vn.com.mimenix.clipvn.object;

public interface OnBackListener {
    void onBack();
}
