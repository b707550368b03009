/*
 * Reports an orientation change as a single landscape flag.
 */
package vn.com.mimenix.clipvn.object;

public interface OnOrientationListener {
    void onChanged(boolean landscape);
}
