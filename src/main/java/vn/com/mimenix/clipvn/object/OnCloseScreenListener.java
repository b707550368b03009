/*
 * Callback with a single no-argument method for closing a screen.
 */
package vn.com.mimenix.clipvn.object;

public interface OnCloseScreenListener {
    void onClose();
}
