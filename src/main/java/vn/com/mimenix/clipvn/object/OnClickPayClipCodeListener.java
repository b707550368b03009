/*
 * Callback with a single no-argument method for a pay click.
 */
package vn.com.mimenix.clipvn.object;

public interface OnClickPayClipCodeListener {
    void onClick();
}
