/*
 * Callback with a single no-argument method for a navigation button.
 */
package vn.com.mimenix.clipvn.object;

public interface OnBackPressNavigationButtonClick {
    void onClick();
}
